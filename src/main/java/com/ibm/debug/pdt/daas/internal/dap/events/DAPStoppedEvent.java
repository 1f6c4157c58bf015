package com.ibm.debug.pdt.daas.internal.dap.events;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Labels;
import com.ibm.debug.pdt.daas.internal.application.TraceUtils;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.ThreadStoppedEvent;
import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.osgi.util.NLS;

/**
 * Builds the DAP "stopped" event body from an engine stop. Reason, threadId, description, text and
 * allThreadsStopped are all written as body properties.
 */
class DAPStoppedEvent extends DAPEvent {
	public enum STOP_REASON {
		STEP, BREAKPOINT, EXCEPTION, PAUSE, ENTRY, GOTO, PRESQL, POSTSQL, POSTSQLWITHDATA
	}

	/**
	 * The reason goes out as the lowercase enum name. For example, POSTSQL is sent as "postsql".
	 */
	private DAPStoppedEvent(DAPSession dapSession, STOP_REASON reason) {
		super(dapSession, "stopped");
		JsonObject body = getBodyObject();
		body.addProperty("reason", reason.toString().toLowerCase());
	}

	private DAPStoppedEvent(DAPSession dapSession, STOP_REASON reason, int threadId) {
		this(dapSession, reason);
		setThreadId(threadId);
	}

	DAPStoppedEvent(DAPSession dapSession, STOP_REASON reason, boolean allThreadsStopped) {
		this(dapSession, reason);
		setAllThreadsStopped(allThreadsStopped);
	}

	DAPStoppedEvent(DAPSession dapSession, ThreadStoppedEvent event) {
		// The thread's debug target is cast to IDAASDebugTarget, so a target of any other type
		// throws ClassCastException.
		this(dapSession, getReason((IDAASDebugTarget) event.getThread().getDebugTarget(), event.getStopInfo()), event.getThread().getId());
		// getDescription may return null, and setDescription then removes the key.
		setDescription(getDescription((IDAASDebugTarget) event.getThread().getDebugTarget(), event.getStopInfo()));
		
		// text is written only when the stop info carries an exception message, which the session
		// keeps for exceptionInfo.
		if (event.getStopInfo().isExceptionMsgSet()) {
			setText(event.getStopInfo().getExceptionMsg());
			dapSession.setExceptionId(event.getStopInfo().getExceptionMsg());
		}
		
		try {
			// Only DebuggeeThread instances can clear the flag. If any of them is still running,
			// the key is left out rather than sent as false.
			boolean allThreadsStopped = true;
			for (IThread t : event.getThread().getDebugTarget().getThreads()) {
				if (t instanceof DebuggeeThread) {
					if (!((DebuggeeThread) t).isSuspended()) {
						allThreadsStopped = false;
						break;
					}
				}
			}
			if (allThreadsStopped)
				setAllThreadsStopped(true);
		} catch (DebugException e) {
			// A failure listing threads is logged and the event is still built, without
			// allThreadsStopped.
			TraceUtils.logException(e);
		}
	}

	/**
	 * The checks run in priority order: a THREAD_ACTION property overrides everything, then
	 * exception, breakpoint, exec, fork and end. Returns null when none apply.
	 */
	private String getDescription(IDAASDebugTarget target, ProcessStopInfo stopInfo) {
		/*
		 * Thread Action. This is like static label to the editor
		 */
		if (target.getProperty("THREAD_ACTION") != null) {
			return (String) target.getProperty("THREAD_ACTION");
		}

		/*
		 * Exceptions
		 */
		if (stopInfo.isStoppedByException())
			return Labels.PAUSE_EXCEPTION;

		/*
		 * Breakpoints
		 */
		if (stopInfo.isStoppedByBreakpoint()) {
			// Two or more hits are bound into the label as its first argument. For example, 3 hits
			// gives PAUSE_BREAKPOINTS with {0} = 3.
			if (stopInfo.getBreakpointsHit().length == 1)
				return Labels.PAUSE_SINGLE_BREAKPOINT;
			else
				return NLS.bind(Labels.PAUSE_BREAKPOINTS, stopInfo.getBreakpointsHit().length);
		}

		/*
		 * Exec
		 */
		if (stopInfo.isStoppedByExec())
			return Labels.PAUSE_EXEC;

		/*
		 * Fork
		 */
		if (stopInfo.isStoppedByFork())
			return Labels.PAUSE_FORK;

		/*
		 * End
		 */
		if (stopInfo.isEnded())
			return Labels.PAUSE_PROCESS;

		return null;
	}

	/**
	 * Maps the engine stop code to a DAP reason. Codes not listed fall through to PAUSE.
	 */
	private static STOP_REASON getReason(IDAASDebugTarget target, ProcessStopInfo stopInfo) {
		switch (stopInfo.getReason()) {
		case 0: {
			// For code 0 the THREAD_ACTION property decides. No property means ENTRY, an unmatched
			// label means STEP, and both post-SQL labels yield POSTSQL.
			String stopProperty = (String) target.getProperty("THREAD_ACTION");
			if (stopProperty == null)
				return STOP_REASON.ENTRY;
			else if (stopProperty.equals(Labels.PAUSE_PRE_SQL))
				return STOP_REASON.PRESQL;
			else if (stopProperty.equals(Labels.PAUSE_POST_SQL) || stopProperty.equals(Labels.PAUSE_POST_SQL_WITH_DATA))
				return STOP_REASON.POSTSQL;
			else
				return STOP_REASON.STEP;
		}
		case 1:
		case 2:
			return STOP_REASON.BREAKPOINT;
		case 5:
		case 6:
		case 7:
		case 8:
			return STOP_REASON.EXCEPTION;
		case 19:
			return STOP_REASON.PRESQL;
		case 20:
		case 21:
			return STOP_REASON.POSTSQL;
		}
		return STOP_REASON.PAUSE;
	}

	/**
	 * A human-readable description of the event sent to show in the UI.
	 * @param description
	 */
	void setDescription(String description) {
		JsonObject body = getBodyObject();
		// null removes the key so an earlier description is not left in the body.
		if (description != null)
			body.addProperty("description", description);
		else
			body.remove("description");
	}

	/**
	 * The thread which was stopped.
	 * @param id
	 */
	void setThreadId(int id) {
		JsonObject body = getBodyObject();
		body.addProperty("threadId", id);
	}

	/**
	 * A value of true hints to the client that this event should not change the focus.
	 * @param preserveFocusHint
	 */
	void setPreserveFocusHint(boolean preserveFocusHint) {
		JsonObject body = getBodyObject();
		body.addProperty("preserveFocusHint", preserveFocusHint);
	}

	/**
	 * If allThreadsStopped is true, a debug adapter can announce that all threads have stopped.<br>
	 * <ul>
	 * <li>The client should use this information to enable that all threads can be expanded to access their stacktraces.</li>
	 * <li>If the attribute is missing or false, only the thread with the given threadId can be expanded.</li>
	 * </ul>
	 * @param allThreadsStopped
	 */
	void setAllThreadsStopped(boolean allThreadsStopped) {
		JsonObject body = getBodyObject();
		body.addProperty("allThreadsStopped", allThreadsStopped);
	}

	/**
	 * The full reason for the event, e.g. 'Paused on exception'. This string is shown in the UI as is.
	 */
    public void setText(String text) {
		JsonObject body = getBodyObject();
		body.addProperty("text", text);	
    }
}
