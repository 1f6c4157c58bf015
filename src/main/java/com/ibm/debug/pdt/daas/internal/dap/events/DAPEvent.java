/*
 * Base class for outgoing DAP event messages, and the dispatcher that turns engine model events or
 * DAP requests into them. Each constructor first builds the shared envelope with type "event", seq
 * 0 and the event name. Subclasses then fill the body through getBodyObject. getEvent tests the
 * argument's type in a fixed order and returns the first match, and a null result means nothing is
 * sent. waitsForInit defaults to true and subclasses override it.
 */
package com.ibm.debug.pdt.daas.internal.dap.events;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.TraceUtils;
import com.ibm.debug.pdt.daas.internal.dap.DAPProtocolMessageWithBody;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPConfigurationDoneRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPInitializeRequest;
import com.ibm.debug.pdt.internal.core.model.BreakpointAddedEvent;
import com.ibm.debug.pdt.internal.core.model.BreakpointChangedEvent;
import com.ibm.debug.pdt.internal.core.model.BreakpointDeletedEvent;
import com.ibm.debug.pdt.internal.core.model.DebugEngineCommandLogResponseEvent;
import com.ibm.debug.pdt.internal.core.model.DebugEngineTerminatedEvent;
import com.ibm.debug.pdt.internal.core.model.ModuleEvent;
import com.ibm.debug.pdt.internal.core.model.PartEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmError;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmOutput;
import com.ibm.debug.pdt.internal.core.model.ThreadAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadStoppedEvent;

/** Base class for events. */
public abstract class DAPEvent extends DAPProtocolMessageWithBody {

	/**
	 * Constructor.
	 * @param dapSession DAPSession
	 * @param event String
	 */
	DAPEvent(DAPSession dapSession, String event) {
		// The call to super must come first, so the envelope is built before the assert runs; with
		// a null name it holds a JSON null.
		super(getEventJSON(0, event), dapSession);
		assert (event != null);
	}

	/**
	 * Get base JSON for any event.
	 * @param seq Event sequence number.
	 * @param event String
	 * @return event JSON
	 */
	private static JsonObject getEventJSON(int seq, String event) {
		// add event id
		JsonObject msg = new JsonObject();
		// These three properties form the envelope that every subclass shares; subclasses only add
		// to the body.
		msg.addProperty("type", "event"); //$NON-NLS-1$
		msg.addProperty("seq", Integer.valueOf(seq)); //$NON-NLS-1$
		msg.addProperty("event", event); //$NON-NLS-1$
		return msg;
	}

	/**
	 * Convert eventOrRequest to DAP event.
	 * @param dapSession DAPSession
	 * @param eventOrRequest Event or request to convert
	 * @return event to send or null to send nothing
	 */
	public static DAPEvent getEvent(DAPSession dapSession, Object eventOrRequest) {

		// special handling for initialize request
		if (eventOrRequest instanceof DAPInitializeRequest) return new DAPInitializedEvent(dapSession);

		// Engine command log responses become console output events, built by joining their
		// response lines.
		if (eventOrRequest instanceof DebugEngineCommandLogResponseEvent) {
			// Trace
			return new DAPOutputEvent(dapSession, (DebugEngineCommandLogResponseEvent) eventOrRequest);
		}

		// DAPOUtputEvents
		if (eventOrRequest instanceof ProcessPgmOutput) {
			// Program stdout lines become an output event with category stdout.
			return new DAPOutputEvent(dapSession, (ProcessPgmOutput) eventOrRequest);
		}
		if (eventOrRequest instanceof ProcessPgmError) {
			// Program stderr lines become an output event with category stderr.
			return new DAPOutputEvent(dapSession, (ProcessPgmError) eventOrRequest);
		}

		// special handling for configuration done request
		if (eventOrRequest instanceof DAPConfigurationDoneRequest)
			return new DAPOutputEvent(dapSession, dapSession.getVersionJSON());

		// convert event to DAP event
		if (eventOrRequest instanceof ThreadAddedEvent) {
			// Thread added and thread ended events both map to DAPThreadEvent, through separate
			// constructor overloads.
			return new DAPThreadEvent(dapSession, (ThreadAddedEvent) eventOrRequest);
		}
		if (eventOrRequest instanceof ThreadEndedEvent) {
			return new DAPThreadEvent(dapSession, (ThreadEndedEvent) eventOrRequest);
		}
		if (eventOrRequest instanceof ThreadStoppedEvent) {
			// A stopped thread yields a stopped event.
			return new DAPStoppedEvent(dapSession, (ThreadStoppedEvent) eventOrRequest);
		}
		if (eventOrRequest instanceof ProcessAddedEvent) {
			return new DAPProcessEvent(dapSession, (ProcessAddedEvent) eventOrRequest);
		}
		if (eventOrRequest instanceof DebugEngineTerminatedEvent) {
			// Engine termination maps to a terminated event, while a process ending maps to an
			// exited event, which always carries exit code 0.
			return new DAPTerminatedEvent(dapSession, (DebugEngineTerminatedEvent) eventOrRequest);
		}
		if (eventOrRequest instanceof ProcessEndedEvent) {
			return new DAPExitedEvent(dapSession, (ProcessEndedEvent) eventOrRequest);
		}
		if (eventOrRequest instanceof BreakpointAddedEvent) {
			// Breakpoints that have property 555 set are not reported here.
			BreakpointAddedEvent breakpointAddedEvent = (BreakpointAddedEvent) eventOrRequest;
			// When the breakpoint carries a value for EPDC_REQUEST_PROPERTY_BREAKPOINT_ID, null is
			// returned and no event goes out; otherwise a breakpoint event is built.
			Object requestID = breakpointAddedEvent.getBreakpoint().getProperty(EPDC_REQUEST_PROPERTY_BREAKPOINT_ID);
			if (requestID == null) return new DAPBreakpointEvent(dapSession, breakpointAddedEvent);
			return null;
		}
		if (eventOrRequest instanceof BreakpointDeletedEvent) {
			return new DAPBreakpointEvent(dapSession, (BreakpointDeletedEvent) eventOrRequest);
		}
		if (eventOrRequest instanceof BreakpointChangedEvent) {
			return new DAPBreakpointEvent(dapSession, (BreakpointChangedEvent) eventOrRequest);
		}
		if (eventOrRequest instanceof ModuleEvent) {
			// Module events get reason new, removed or changed by subtype, and part events always
			// report their part's module as changed.
			return new DAPModuleEvent(dapSession, (ModuleEvent) eventOrRequest);
		}
		if (eventOrRequest instanceof PartEvent) {
			return new DAPModuleEvent(dapSession, (PartEvent) eventOrRequest);
	    }
		// Already built DAPEvent instances pass through unchanged; because this test comes last,
		// any earlier type match takes priority.
		if (eventOrRequest instanceof DAPEvent) return (DAPEvent) eventOrRequest;
		// Any other type is logged with its class and dropped by returning null.
		TraceUtils.logError("DAPEvent.getEvent: unknown requestOrEvent:" + eventOrRequest.getClass()); //$NON-NLS-1$
		return null;
	}

	/**
	 * Defaults to true; the exited, initialized and session events return false, and output events
	 * return a flag that defaults to false.
	 */
	public boolean waitsForInit() {
		return true;
	}
}
