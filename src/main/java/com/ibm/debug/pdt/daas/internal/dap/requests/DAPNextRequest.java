/*
 * Handles a next request by stepping the given thread over one step. If the thread cannot step
 * over, a DebugException with ERROR status is thrown. That exception carries EQARD1025 when the
 * engine session has no step-over support at all. Otherwise it carries EQARD1056, which names the
 * command, the thread id and the thread's current status.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPNextArguments;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.osgi.util.NLS;

public class DAPNextRequest extends AbstractDAPRequestWithThreadArguments
{
	DAPNextRequest(JsonObject requestJson, DAPSession dapSession)
	{
		super(requestJson, dapSession);
	}

	@Override
	public DAPNextArguments getArguments()
	{
		return (DAPNextArguments)super.getArguments();
	}

	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.NEXT;
	}

	@Override
	protected void doRequest(IDAASDebugTarget debugTarget, IThread thread)
		throws DebugException
	{
		// canStepOver reflects the thread's current state, so this can be false even when the
		// engine supports stepping, for example while the thread is running.
		if (thread.canStepOver())
		{
			thread.stepOver();
		}
		else
		{
			// The engine's capability is checked only after the thread check fails, so that the
			// message can say which of the two reasons applies.
			if(!debugTarget.getDebugEngine().getEngineSession().supportsStepOver())
			{
				throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.daas.application", NLS.bind(Messages.EQARD1025, getCommand())));
			}
			throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.daas.application", NLS.bind(Messages.EQARD1056, new String[]{getCommand(), Integer.toString(getArguments().getThreadId()), getThreadStatus(thread).toString()})));
		}
	}
}
