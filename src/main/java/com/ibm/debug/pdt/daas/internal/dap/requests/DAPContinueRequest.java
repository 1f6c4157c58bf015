/*
 * Handles the continue request. Thread id 0 is allowed and resumes the whole process through
 * run(false). A non-zero id resumes the matched thread if it can resume. Otherwise a
 * DebugException is thrown whose message names the command, the thread id and the status from
 * getThreadStatus.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPContinueArguments;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;

import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.osgi.util.NLS;

public class DAPContinueRequest extends AbstractDAPRequestWithThreadArguments
{
	DAPContinueRequest(JsonObject object, DAPSession dapSession)
	{
		super(object, dapSession);
	}

	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.CONTINUE;
	}

	@Override
	public DAPContinueArguments getArguments()
	{
		return (DAPContinueArguments) super.getArguments();
	}

	@Override
	protected void doRequest(IDAASDebugTarget target, IThread thread) throws DebugException
	{
		// A null thread reaches here only through the thread-id-zero path enabled below.
		if (thread == null)
		{
			try
			{
				((DebuggeeProcess) target.getProcess()).run(false);
			}
			catch (EngineRequestException e)
			{
				// Wraps the engine exception in a DebugException, the only checked type doRequest
				// may throw.
				throw new DebugException(new Status(Status.ERROR, "com.ibm.debug.pdt.daas.application", e.getMessage())); //$NON-NLS-1$
			}
		}
		else
		{
			if (thread.canResume())
			{
				thread.resume();
			}
			else
			{
				// EQARD1056 receives the command, the requested thread id and the status
				// explaining why the thread cannot resume.
				throw new DebugException(new Status(Status.ERROR, "com.ibm.debug.pdt.daas.application", //$NON-NLS-1$
						NLS.bind(Messages.EQARD1056, new String[] { getCommand(),
								Integer.toString(getArguments().getThreadId()), getThreadStatus(thread).toString() })));

			}
		}
	}

	@Override
	protected boolean isThreadIdZeroAllowed()
	{
		// Lets thread id 0 reach doRequest with a null thread, which means continue the whole
		// process.
		return true;
	}
}
