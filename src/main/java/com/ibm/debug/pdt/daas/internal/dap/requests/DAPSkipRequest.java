package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.IDB2DebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPSkipArguments;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestUnsupportedException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.osgi.util.NLS;

/**
 * The request implementation for a DAP skip request
 */
public class DAPSkipRequest extends AbstractDAPRequestWithThreadArguments
{
	DAPSkipRequest(JsonObject object, DAPSession dapSession)
	{
		super(object, dapSession);
	}

	/**
	 * Return the arguments
	 * 
	 * @return the arguments
	 */
	public DAPSkipArguments getArguments()
	{
		return (DAPSkipArguments)super.getArguments();
	}

	/**
	 * Return the command type
	 *
	 * @return the command type
	 */
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.SKIP;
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
		// Skip is attempted only on IDB2DebugTarget with a DebuggeeThread that currently reports
		// canSkipNext.
		if ((target instanceof IDB2DebugTarget) && (thread instanceof DebuggeeThread) && ((DebuggeeThread)thread).canSkipNext())
		{
			try
			{
				((DebuggeeThread)thread).stepSkipNext();
				return;
			}
			catch (EngineRequestUnsupportedException e)
			{
				// An engine refusal becomes a DebugException carrying the engine's message text.
				throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.daas.application", e.getMessage())); //$NON-NLS-1$
			}
		}
		else if (!target.getDebugEngine().getEngineSession().supportsSkipNext())
		{
			// EQARD1025 means the engine session has no skip support at all.
			throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.daas.application", NLS.bind(Messages.EQARD1025, getCommand()))); //$NON-NLS-1$
		}
		else
		{
			// The engine supports skip, but this target or thread cannot skip now. The message
			// carries the command, thread id and thread status. A non-DB2 target always ends here
			// or at EQARD1025.
			throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.daas.application", NLS.bind(Messages.EQARD1056, new String[] { getCommand(), Integer.toString(getArguments().getThreadId()), getThreadStatus(thread).toString() }))); //$NON-NLS-1$
		}
	}
}
