/*
 * Resolves the frame id in a request's arguments to a thread and a stack frame, then passes them
 * to the subclass's getResponse(target, thread, stackFrame). isValidFrame stores its findings in
 * fThread and fStackFrame, so it has to run before the delegate call reads them. Frame id -1 means
 * the top frame of the current thread, or of the first thread, and works only when the constructor
 * enables the global default. Frame id 0 passes with no lookup when the subclass allows it. Any
 * other id is searched for across all threads. A failure sets fMessage and returns null.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.arguments.IDAPFrameIDArguments;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPMessage;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.StackFrame;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.osgi.util.NLS;

/**
 * Base class for DAP Requests with frame arguments. This includes frame-specific IDs.
 * 
 * 
 */
abstract class AbstractDAPRequestWithFrameIDArguments extends AbstractDAPRequestWithDebugTarget
{
	private StackFrame fStackFrame = null;
	private DebuggeeThread fThread = null;
	/**
	 * When false, a frame id of -1 always fails validation.
	 */
	private boolean fGlobalFrameDefault = false;

	AbstractDAPRequestWithFrameIDArguments(JsonObject object, DAPSession dapSession, boolean isGlobalFrameDefault)
	{
		super(object, dapSession);
		fGlobalFrameDefault = isGlobalFrameDefault;
	}

	@Override
	public IDAPFrameIDArguments getArguments()
	{
		return (IDAPFrameIDArguments) super.getArguments();
	}

	@Override
	protected DAPResponse getResponse(IDAASDebugTarget target) throws DebugException, EngineRequestException
	{
		int frameId = getArguments().getFrameId();

		if (!isValidFrame(frameId))
		{
			// Keeps a message already set by isValidFrame's DebugException handler and otherwise
			// reports EQARD1031 with the frame id.
			fMessage = fMessage == null ? new DAPMessage(NLS.bind(Messages.EQARD1031, frameId)) : fMessage;

			return null;
		}

		// For an accepted frame id 0, thread and stackFrame may be null, so subclasses that allow
		// zero must handle that.
		return getResponse(target, fThread, fStackFrame);
	}

	private boolean isValidFrame(int frameId)
	{
		try
		{
			if (frameId == -1)
			{
				// The source frame will be used (global default, frameId == -1)
				if (fGlobalFrameDefault)
				{
					fThread = fDapSession.getDebugTarget().getCurrentThread();

					if (fThread == null)
					{
						// Falls back to the first thread only when it is a DebuggeeThread;
						// otherwise fThread stays null and -1 fails.
						IThread[] threads = fDapSession.getDebugTarget().getThreads();

						if (threads != null && threads.length > 0 && threads[0] instanceof DebuggeeThread)
						{
							fThread = (DebuggeeThread) threads[0];
						}
					}

					if (fThread != null)
					{
						fStackFrame = (StackFrame) fThread.getTopStackFrame();

						return fStackFrame != null;
					}
				}

				return false;
			}
			else if (frameId == 0 && isZeroFrameSupported())
			{
				return true;
			}

			// Linear search in which the first frame with a matching id wins; fThread becomes null
			// if its owner is not a DebuggeeThread.
			for (IThread t : fDapSession.getDebugTarget().getThreads())
			{
				for (IStackFrame frame : t.getStackFrames())
				{
					if (frame instanceof StackFrame && ((StackFrame) frame).getId() == frameId)
					{
						fThread = t instanceof DebuggeeThread ? (DebuggeeThread) t : null;
						fStackFrame = (StackFrame) frame;
						return true;
					}
				}
			}
		}
		catch (DebugException e)
		{
			// The message recorded here is kept by getResponse instead of the generic frame error.
			fMessage = new DAPMessage(e, false);
		}

		return false;
	}

	protected abstract DAPResponse getResponse(IDAASDebugTarget target, DebuggeeThread thread, StackFrame stackFrame)
			throws DebugException, EngineRequestException;

	/**
	 * Subclasses return true to accept frame id 0 without any thread or frame.
	 */
	protected boolean isZeroFrameSupported()
	{
		return false;
	}
}
