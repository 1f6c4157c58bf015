package com.ibm.debug.pdt.daas.internal.dap.events;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;

/** Parameters for the continued event. */
public class DAPContinuedEvent extends DAPEvent {

	/**
	 * Constructor.
	 * @param dapSession DAPSession
	 * @param threadId Thread id.
	 */
	public DAPContinuedEvent(DAPSession dapSession, int threadId) {
		super(dapSession, "continued"); //$NON-NLS-1$
		// add body
		JsonObject body = getBodyObject();
		// threadId is always present. The setters below add optional keys to the same body later.
		body.addProperty("threadId", Integer.valueOf(threadId)); //$NON-NLS-1$
	}

	/**
	 * Additional optional event
	 * @param allThreadsContinued - If allThreadsContinued is true, a debug adapter can
	 * announce that all	threads have continued.
	 */
	public void setAllThreadsContinued(boolean allThreadsContinued) {
		JsonObject body = getBodyObject();
		// Calling this again overwrites the key, since the Gson object holds one value per name.
		body.addProperty("allThreadsContinued", Boolean.valueOf(allThreadsContinued)); //$NON-NLS-1$
	}

	/**
	 * Additional optional event
	 * @param message Message to add to the event.
	 */
	public void setMessage(String message) {
		JsonObject body = getBodyObject();
		// A null message is stored by Gson as JSON null rather than omitted.
		body.addProperty("message", message); //$NON-NLS-1$
	}

}
