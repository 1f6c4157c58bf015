package com.ibm.debug.pdt.daas.internal.dap.events;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPDebugSession;

/** Parameters for the session event. */
public class DAPSessionEvent extends DAPEvent {

	public enum SESSION_TYPE {NEW, CHANGED, REMOVED};
	/**
	 * Constructor.
	 * @param dapSession DAPSession
	 * @param sessionType Session event type.
	 * @param dapDebugSession Session data.
	 */
	private DAPSessionEvent(DAPSession dapSession, SESSION_TYPE sessionType, DAPDebugSession[] dapDebugSession) {
		super(dapSession, "session"); //$NON-NLS-1$

		// add body
		JsonObject body = getBodyObject();
		// The enum name is lowercased for the wire, for example NEW becomes "new".
		body.addProperty("reason", sessionType.toString().toLowerCase()); //$NON-NLS-1$
		JsonArray sessions = new JsonArray();
		// The array is added before it is filled. The body keeps this same array, so the elements
		// added afterwards appear in it.
		body.add("sessions", sessions);  //$NON-NLS-1$
		// An empty array of sessions still sends an empty "sessions" list.
		for (DAPDebugSession session : dapDebugSession)
		    sessions.add(session.getAsJsonObject());
	}

	/**
	 * Constructor.
	 * @param dapSession DAPSession
	 * @param sessionType Session event type.
	 * @param debugTarget Session data.
	 */
	public DAPSessionEvent(DAPSession dapSession, SESSION_TYPE sessionType, IDAASDebugTarget debugTarget) {
		// Wraps a single target as a one-element session list.
		this(dapSession, sessionType, new DAPDebugSession[]{new DAPDebugSession(debugTarget)});
	}

	/**
	 * Constructor.
	 * @param dapSession DAPSession
	 * @param sessionType Session event types.
	 * @param debugTargets Session data.
	 */
	public DAPSessionEvent(DAPSession dapSession, SESSION_TYPE sessionType, IDAASDebugTarget[] debugTargets) {
		this(dapSession, sessionType, getDebugSessions(debugTargets));
	}

	private static DAPDebugSession[] getDebugSessions(IDAASDebugTarget[] debugTargets) {
		// Keeps the input order, with one session per target. A null array throws
		// NullPointerException when length is read.
		DAPDebugSession[] result = new DAPDebugSession[debugTargets.length];
		for (int i = 0; i < debugTargets.length; i++) result[i] = new DAPDebugSession(debugTargets[i]);
		return result;
	}

	@Override
    public boolean waitsForInit() {
		// Session events are sent without waiting for initialization.
		return false;
	}

}
