/*
 * Answers any command classified as unknown with a failure whose message names the command. No
 * debug target is needed, so it works in any session state.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPMessage;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;

import org.eclipse.osgi.util.NLS;

/**
 * Any command this service does not know; it is answered with an error naming the command.
 */
public class DAPUnknownRequest extends DAPRequest
{
	DAPUnknownRequest(JsonObject requestJson, DAPSession dapSession)
	{
		super(requestJson, dapSession);
	}

	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.unknown;
	}

	/**
	 * The response stays null on purpose. The error in fMessage, bound to the command text exactly
	 * as the client sent it, is all that answers the request.
	 */
	@Override
	protected DAPResponse processRequest()
	{
		fMessage = new DAPMessage(NLS.bind(Messages.EQARD1071, getCommand()), true);
		return null;
	}
}
