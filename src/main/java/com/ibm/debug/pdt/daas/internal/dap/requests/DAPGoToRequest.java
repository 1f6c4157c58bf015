/*
 * Handles a goto request by moving a thread's execution point to a line in the file of the
 * thread's top stack frame. The target id from the arguments is used directly as the line number.
 * Every failure is reported as a DebugException with ERROR status. This covers an engine without
 * jump support, a thread that cannot jump in its current state, a top frame with no view file, and
 * an EngineRequestException from the jump.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPGoToArguments;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.StackFrame;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.osgi.util.NLS;

public class DAPGoToRequest extends AbstractDAPRequestWithThreadArguments
{
	DAPGoToRequest(JsonObject requestJson, DAPSession dapSession)
	{
		super(requestJson, dapSession);
	}

	@Override
	public DAPGoToArguments getArguments()
	{
		return (DAPGoToArguments)super.getArguments();
	}

	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.GO_TO;
	}

	@Override
	protected void doRequest(IDAASDebugTarget debugTarget, IThread thread)
		throws DebugException
	{
		// Both conditions must hold; a thread of any other type, or one that cannot jump at the
		// moment, goes to the error branch.
		if (thread instanceof DebuggeeThread && ((DebuggeeThread)thread).canJumpToLocation())
		{
			try
			{
				Location location = getJumpLocation(debugTarget, thread);
				if (location != null )
				{
					((DebuggeeThread)thread).jumpToLocation(location);
				}
				else
				{
					// A null location means the top frame is not a StackFrame or has no view file,
					// and the message names the requested target id.
					throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.daas.application", NLS.bind(Messages.EQARD1057, getArguments().getTargetId())));
				}
			}
			catch (EngineRequestException e)
			{
				// Engine errors are rewrapped so that callers only ever see a DebugException, with
				// the engine's message kept.
				throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.daas.application", e.getMessage()));
			}
		}
		else
		{
			// This tells apart an engine that has no jump support at all (EQARD1025, naming the
			// command) from a thread that cannot jump in its current state (EQARD1056, naming the
			// command, thread id and thread status).
			if(!debugTarget.getDebugEngine().getEngineSession().supportsJumpToLocation())
			{
				throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.daas.application", NLS.bind(Messages.EQARD1025, getCommand())));
			}
			throw new DebugException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.daas.application", NLS.bind(Messages.EQARD1056, new String[]{getCommand(), Integer.toString(getArguments().getThreadId()), getThreadStatus(thread).toString()})));
		}
	}

	private Location getJumpLocation(IDAASDebugTarget debugTarget, IThread thread) throws DebugException
	{
		DebuggeeThread t = (DebuggeeThread)thread;
		IStackFrame sf = t.getTopStackFrame();
		if (sf instanceof StackFrame)
		{
			ViewFile viewFile = ((StackFrame)sf).getViewFile();
			if (viewFile != null)
			{
				// For example, a target id of 42 gives Location(viewFile, 42); this method does no
				// range check on the line.
				int line = getArguments().getTargetId();
				return new Location(viewFile, line);
			}
		}
		return null;
	}
}
