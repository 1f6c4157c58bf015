/*
 * Builds the DAP "thread" event for a debuggee thread that started or exited. Each package-visible
 * constructor picks the reason from the kind of model event it gets and passes the thread's id to
 * the private constructor, which writes both values into the body.
 */
package com.ibm.debug.pdt.daas.internal.dap.events;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.internal.core.model.ThreadAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadEndedEvent;

class DAPThreadEvent extends DAPEvent {
	/**
	 * The constants are lowercase because toString() is written unchanged as the reason value,
	 * e.g. "exited".
	 */
	public enum THREAD_REASON { started, exited };

	private DAPThreadEvent(DAPSession dapSession, THREAD_REASON reason, int threadId) {
		super(dapSession, "thread");
		JsonObject body = getBodyObject();	
		
		/*
		 *  The reason for the event.
		 */
		body.addProperty("reason", reason.toString());
		
		/*
		 * The identifier of the thread. 
		 */
		body.addProperty("threadId", threadId);
	}
	
	DAPThreadEvent(DAPSession dapSession, ThreadAddedEvent event) {
		this(dapSession, THREAD_REASON.started, event.getThread().getId());
	}

	DAPThreadEvent(DAPSession dapSession, ThreadEndedEvent event) {
		this(dapSession, THREAD_REASON.exited, event.getThread().getId());
	}
}
