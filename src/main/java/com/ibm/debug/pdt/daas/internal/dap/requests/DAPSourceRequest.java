/*
 * Turns a sourceReference back into program text by asking the bound debug target for the view
 * file it keeps under that number. It answers with that file. A number with no view file gets an
 * error instead.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPSourceArguments;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPMessage;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

import org.eclipse.osgi.util.NLS;

/**
 * Answers the text of the view file that a DAPSource registered under its sourceReference.
 */
public class DAPSourceRequest extends AbstractDAPRequestWithDebugTarget
{
	DAPSourceRequest(JsonObject requestJson, DAPSession dapSession)
	{
		super(requestJson, dapSession);
	}

	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.SOURCE;
	}

	@Override
	public DAPSourceArguments getArguments()
	{
		return (DAPSourceArguments) super.getArguments();
	}

	/**
	 * The base class has already checked that a target exists. A null view file sets an error
	 * message that carries the requested number and returns null, so no response body is built.
	 * For example, a reference of 7 that the target does not know gives EQARD1072 bound to 7.
	 */
	@Override
	protected DAPResponse getResponse(IDAASDebugTarget target)
	{
		int sourceReference = getArguments().getSourceReference();
		ViewFile viewFile = target.getViewFile(sourceReference);

		if (viewFile == null)
		{
			fMessage = new DAPMessage(NLS.bind(Messages.EQARD1072, sourceReference), true);
			return null;
		}
		return DAPResponse.getResponse(this, fDapSession, viewFile);
	}
}
