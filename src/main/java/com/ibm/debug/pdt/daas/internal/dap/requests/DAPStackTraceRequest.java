package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.application.TraceUtils;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPStackTraceArguments;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPMessage;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPStackFrame;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.osgi.util.NLS;

/**
 * The request implementation for a DAP stackTrace request
 */
public class DAPStackTraceRequest extends AbstractDAPRequestWithThreadArguments
{
	/** The total number of frames available */
	private int fTotalFrames;

	DAPStackTraceRequest(JsonObject object, DAPSession dapSession)
	{
		super(object, dapSession);
	}

	/**
	 * Return the command type
	 *
	 * @return the command type
	 */
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.STACK_TRACE;
	}

	/**
	 * Return the DAPResponse based on the stack trace arguments
	 * 
	 * @param target the debug target
	 * @param thread the target thread
	 * @return the DAPResponse based on the stack trace arguments
	 * @throws DebugException if there was an error reading the current stack frames
	 */
	@Override
	protected DAPResponse getResponse(IDAASDebugTarget target, DebuggeeThread thread) throws DebugException
	{
		DAPStackTraceArguments arguments = getArguments();
		int start = arguments.getStartFrame();
		int numFrames = arguments.getLevels();

		// Get the frames
		DAPStackFrame[] frames = getFrames(target, thread, start, numFrames);
		// When getFrames set fMessage, null is returned in place of a frames response.
		return fMessage != null ? null : DAPResponse.getResponse(this, fDapSession, frames, fTotalFrames);
	}

	/**
	 * Process the request
	 *
	 * @param target the debug target
	 * @param thread the target thread
	 */
	@Override
	protected void doRequest(IDAASDebugTarget target, IThread thread) throws DebugException
	{}

	/**
	 * Return the arguments
	 * 
	 * @return the arguments
	 */
	@Override
	public DAPStackTraceArguments getArguments()
	{
		return (DAPStackTraceArguments)super.getArguments();
	}

	/**
	 * Return the stack frames
	 * 
	 * @param target the debug target to get stack frames from
	 * @param thread the active debuggee thread
	 * @param start the start frame number
	 * @param numFrames the number of frames
	 * @return the stack frames
	 */
	private DAPStackFrame[] getFrames(IDAASDebugTarget target, DebuggeeThread thread, int start, int numFrames)
	{
		DAPStackFrame[] result = null;

		try
		{
			// Requires the target to have at least one thread, although frames are read only from
			// the given thread.
			IThread[] threads = target.getThreads();
			if (threads == null || threads.length == 0)
			{
				fMessage = new DAPMessage(Messages.EQARD1020);
				return result;
			}

			IStackFrame[] frames = thread.getStackFrames();
			if (frames != null && frames.length != 0)
			{
				// The full stack size is reported, whatever the requested window, so the client
				// can page.
				fTotalFrames = frames.length;

				// levels 0 means all frames from start. Example: 10 frames, start 2, levels 3
				// gives max 5 and frames 2..4; levels 0 gives max 10 and 8 frames. A start above
				// the frame count makes max - start negative. The array exception is caught below
				// and reported through fMessage.
				int max = (numFrames == 0) ? frames.length : Math.min(frames.length, (start + numFrames));
				result = new DAPStackFrame[max - start];

				for (int i = start; i < max; i++)
				{
					result[i - start] = new DAPStackFrame(frames[i], fDapSession, getArguments().getFormat());
				}
			}
			else
			{
				fMessage = new DAPMessage(NLS.bind(Messages.EQARD1022, thread.getId()));
			}
		}
		catch (DebugException | EngineConnectionException e)
		{
			fMessage = new DAPMessage(e);
		}
		catch (Exception e)
		{
			// Only unexpected exceptions are logged. Debug and connection errors are just
			// reported.
			TraceUtils.logException(e);
			fMessage = new DAPMessage(e);
		}

		return result;
	}
}
