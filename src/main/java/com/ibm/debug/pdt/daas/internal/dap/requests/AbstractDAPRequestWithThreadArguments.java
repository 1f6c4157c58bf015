/*
 * Turns the thread id in a request's arguments into a DebuggeeThread of the target and then calls
 * getResponse(target, thread), which runs the subclass's doRequest before it builds the response.
 * Thread id 0 passes a null thread only when isThreadIdZeroAllowed returns true. When it doesn't,
 * or when no thread has the id, fMessage is set to EQARD1021 and null is returned. getThreadStatus
 * gives the reason a thread cannot be acted on, for use in subclass error messages.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.arguments.IDAPThreadArguments;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPMessage;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.osgi.util.NLS;

/**
 * Base class for DAP Requests with thread arguments.
 * 
 */
abstract class AbstractDAPRequestWithThreadArguments extends AbstractDAPRequestWithDebugTarget
{
	protected enum THREAD_STATUS
	{
		NOT_SUSPENDED, DISABLED, HANDLING_EXCEPTION, PROCESS_NOT_FOUND, PROCESS_POST_MORTEM, UNKNOWN
	};

	AbstractDAPRequestWithThreadArguments(JsonObject object, DAPSession dapSession)
	{
		super(object, dapSession);
	}

	@Override
	public IDAPThreadArguments getArguments()
	{
		return (IDAPThreadArguments) super.getArguments();
	}

	@Override
	protected DAPResponse getResponse(IDAASDebugTarget target) throws DebugException, EngineRequestException
	{
		DebuggeeThread thread = null;

		int desiredThreadId = getArguments().getThreadId();

		// When id 0 is not allowed, thread stays null and the request falls through to the
		// EQARD1021 error.
		if (desiredThreadId != 0)
		{
			// Threads that are not DebuggeeThreads are skipped, and the first thread with a
			// matching id is used.
			for (IThread t : target.getThreads())
			{
				if (t instanceof DebuggeeThread && ((DebuggeeThread) t).getId() == desiredThreadId)
				{
					thread = (DebuggeeThread) t;
					break;
				}
			}
		}
		else if (isThreadIdZeroAllowed())
		{
			return getResponse(target, null);
		}

		if (thread != null)
		{
			return getResponse(target, thread);
		}

		fMessage = new DAPMessage(NLS.bind(Messages.EQARD1021, desiredThreadId));

		return null;
	}

	protected DAPResponse getResponse(IDAASDebugTarget target, DebuggeeThread thread) throws DebugException
	{
		// If doRequest throws, no response is built and the DebugException goes to the caller.
		doRequest(target, thread);

		return DAPResponse.getResponse(this, fDapSession);
	}

	protected abstract void doRequest(IDAASDebugTarget target, IThread thread) throws DebugException;

	protected boolean isThreadIdZeroAllowed()
	{
		return false;
	}

	/**
	 * Checks run in a fixed order: missing process, post-mortem process, not suspended, disabled,
	 * exception being handled, else UNKNOWN. The first two checks cast to DebuggeeThread, so
	 * callers pass a DebuggeeThread.
	 */
	protected THREAD_STATUS getThreadStatus(IThread thread)
	{
		if (((DebuggeeThread) thread).getProcess() == null)
		{
			return THREAD_STATUS.PROCESS_NOT_FOUND;
		}

		if (((DebuggeeThread) thread).getProcess().isPostMortem())
		{
			return THREAD_STATUS.PROCESS_POST_MORTEM;
		}

		if (!thread.isSuspended())
		{
			return THREAD_STATUS.NOT_SUSPENDED;
		}

		if (thread instanceof DebuggeeThread)
		{
			if (((DebuggeeThread) thread).isDisabled())
			{
				return THREAD_STATUS.DISABLED;
			}

			if (((DebuggeeThread) thread).getDebugTarget() instanceof PDTDebugTarget &&
					((PDTDebugTarget) ((DebuggeeThread) thread).getDebugTarget()).isExceptionBeingHandled())
			{
				return THREAD_STATUS.HANDLING_EXCEPTION;
			}
		}

		return THREAD_STATUS.UNKNOWN;
	}
}
