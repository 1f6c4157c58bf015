package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPStepInArguments;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPMessage;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.osgi.util.NLS;

public class DAPStepInRequest extends AbstractDAPRequestWithThreadArguments
{
	DAPStepInRequest(JsonObject object, DAPSession dapSession)
	{
		super(object, dapSession);
	}

	public DAPStepInArguments getArguments()
	{
		return (DAPStepInArguments)super.getArguments();
	}

	/**
	 * Return the command type
	 *
	 * @return the command type
	 */
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.STEP_IN;
	}

	/**
	 * Process the request
	 * 
	 * @param target the debug target
	 * @param thread the thread
	 */
	@Override
	protected void doRequest(IDAASDebugTarget target, IThread thread) throws DebugException
	{
		// The thread's own capability decides first. The session check only picks the error
		// message when stepping is refused.
		if (thread.canStepInto())
		{
			thread.stepInto();
		}
		else if (!target.getDebugEngine().getEngineSession().supportsStepInto())
		{
			// EQARD1025 means the engine session cannot step into at all.
			throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.daas.application", NLS.bind(Messages.EQARD1025, getCommand()))); //$NON-NLS-1$
		}
		else
		{
			// The engine can step into, but this thread cannot now. The message carries the
			// command, thread id and thread status.
			throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.daas.application", NLS.bind(Messages.EQARD1056, new String[] { getCommand(), Integer.toString(getArguments().getThreadId()), getThreadStatus(thread).toString() }))); //$NON-NLS-1$
		}
	}

	/**
	 * Return the DAPResponse for the step in arguments
	 * 
	 * @param target the debug target
	 * @return the DAPResponse for the step in arguments
	 * @throws DebugException if there was an step into error
	 * @throws EngineRequestException if there was an step error
	 */
	protected DAPResponse getResponse(IDAASDebugTarget target) throws DebugException, EngineRequestException
	{
		// Any step-in target id of 0 or more is refused with EQARD1041. Only a value below 0
		// continues to the normal step.
		if (getArguments().getStepInTarget() > -1)
		{
			fMessage = new DAPMessage(Messages.EQARD1041, true);
			return null;
		}

		return super.getResponse(target);
	}
}
