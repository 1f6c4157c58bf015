/*
 * Handles a pause request by suspending the given thread. doRequest splits its failures into two
 * messages: EQARD1025 for an engine without halt support, and EQARD1056 for a thread that cannot
 * be suspended in its current state. getResponse checks halt support on its own and, when it is
 * missing, records the EQARD1045 message and returns null instead of the superclass's response.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPPauseArguments;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPMessage;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.osgi.util.NLS;

public class DAPPauseRequest extends AbstractDAPRequestWithThreadArguments
{
	DAPPauseRequest(JsonObject requestJson, DAPSession dapSession)
	{
		super(requestJson, dapSession);
	}

	@Override
	public DAPPauseArguments getArguments()
	{
		return (DAPPauseArguments)super.getArguments();
	}

	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.PAUSE;
	}


	@Override
	protected void doRequest(IDAASDebugTarget debugTarget, IThread thread)
		throws DebugException
	{
		// canSuspend is false for a thread that cannot be suspended in its current state, for
		// example one that is already suspended, so the error branch also covers that case.
		if (thread.canSuspend())
		{
			thread.suspend();
		}
		else
		{
			if(!debugTarget.getDebugEngine().getEngineSession().supportsHalt())
			{
				throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.daas.application", NLS.bind(Messages.EQARD1025, getCommand())));
			}
			throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.daas.application", NLS.bind(Messages.EQARD1056, new String[]{getCommand(), Integer.toString(getArguments().getThreadId()), getThreadStatus(thread).toString()})));
		}
	}

	@Override
	protected DAPResponse getResponse(IDAASDebugTarget debugTarget) throws DebugException, EngineRequestException
	{
		// With halt unsupported, the superclass is never asked to build a response; the recorded
		// message is the only result.
		if(!debugTarget.getDebugEngine().getEngineSession().supportsHalt())
		{
			fMessage = new DAPMessage(Messages.EQARD1045, true);
			return null;
		}
		else
		{
			return super.getResponse(debugTarget);
		}
	}
}
