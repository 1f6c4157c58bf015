package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPStepOutArguments;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.osgi.util.NLS;

/**
 * DAP stepOut is carried out as a step return on the thread.
 */
public class DAPStepOutRequest extends AbstractDAPRequestWithThreadArguments
{
	DAPStepOutRequest(JsonObject object, DAPSession dapSession)
	{
		super(object, dapSession);
	}

	public DAPStepOutArguments getArguments()
	{
		return (DAPStepOutArguments)super.getArguments();
	}

	/**
	 * Return the command type
	 *
	 * @return the command type
	 */
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.STEP_OUT;
	}

	/**
	 * Step out according to the thread capabilities and return any debug exception
	 * 
	 * @param target the debug target
	 * @param thread the debug thread
	 * @throws DebugException if there was an step out error
	 */
	@Override
	protected void doRequest(IDAASDebugTarget target, IThread thread) throws DebugException
	{
		// The thread's own capability decides first. The session check only picks the error
		// message when stepping out is refused.
		if (thread.canStepReturn())
		{
			thread.stepReturn();
		}
		else if (!target.getDebugEngine().getEngineSession().supportsStepReturn())
		{
			// EQARD1025 means the engine session cannot step return at all.
			throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.daas.application", NLS.bind(Messages.EQARD1025, getCommand()))); //$NON-NLS-1$
		}
		else
		{
			// The engine supports step return, but this thread cannot now. The message carries the
			// command, thread id and status.
			throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.daas.application", NLS.bind(Messages.EQARD1056, new String[] { getCommand(), Integer.toString(getArguments().getThreadId()), getThreadStatus(thread).toString() }))); //$NON-NLS-1$
		}
	}
}
