/*
 * Finds the debug target the session is bound to, then lets a subclass build the response from it.
 * A missing target, or a DebugException or EngineRequestException thrown by the subclass, does not
 * escape. Each of these cases instead leaves an error in fMessage and returns null in place of a
 * response.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPMessage;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;

import org.eclipse.debug.core.DebugException;

/**
 * A request answered from the debug target the session is bound to; without one it fails.
 */
abstract class AbstractDAPRequestWithDebugTarget extends DAPRequest
{
	AbstractDAPRequestWithDebugTarget(JsonObject object, DAPSession dapSession)
	{
		super(object, dapSession);
	}

	/**
	 * Every null return comes with fMessage set, to the no-target error or to the caught
	 * exception. getResponse is reached only with a non-null target.
	 */
	@Override
	protected DAPResponse processRequest()
	{
		IDAASDebugTarget target = fDapSession.getDebugTarget();
		if (target == null)
		{
			fMessage = new DAPMessage(Messages.EQARD1060, true);
			return null;
		}
		try
		{
			return getResponse(target);
		}
		catch (DebugException | EngineRequestException e)
		{
			fMessage = new DAPMessage(e);
			return null;
		}
	}

	protected abstract DAPResponse getResponse(IDAASDebugTarget target) throws DebugException, EngineRequestException;
}
