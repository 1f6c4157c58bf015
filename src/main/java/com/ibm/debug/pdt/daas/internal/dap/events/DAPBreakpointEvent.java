/*
 * Builds the DAP "breakpoint" event from the debug model's breakpoint added, changed and deleted
 * events. Each package-visible constructor picks the protocol reason for its event type and passes
 * the breakpoint on to the private constructor. The private constructor writes that reason and the
 * converted breakpoint into the event body.
 */
package com.ibm.debug.pdt.daas.internal.dap.events;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.BreakpointAddedEvent;
import com.ibm.debug.pdt.internal.core.model.BreakpointChangedEvent;
import com.ibm.debug.pdt.internal.core.model.BreakpointDeletedEvent;

/** Parameters for the breakpoint event. */
class DAPBreakpointEvent extends DAPEvent {

	private DAPBreakpointEvent(DAPSession dapSession, String reason, Breakpoint breakpoint) {
		super(dapSession, "breakpoint"); //$NON-NLS-1$

		JsonObject body = getBodyObject();
		// The value is one of the protocol's reasons, new, changed or removed, and is fixed by the
		// constructor that was called.
		body.addProperty("reason", reason); //$NON-NLS-1$
		// DAPBreakpoint gets this session as well, so the breakpoint it writes is shaped for this
		// client.
		body.add("breakpoint", new DAPBreakpoint(dapSession, breakpoint).getAsJsonObject()); //$NON-NLS-1$
	}

	DAPBreakpointEvent(DAPSession dapSession, BreakpointAddedEvent event) {
		this(dapSession, "new", event.getBreakpoint()); //$NON-NLS-1$
	}

	DAPBreakpointEvent(DAPSession dapSession, BreakpointChangedEvent event) {
		this(dapSession, "changed", event.getBreakpoint()); //$NON-NLS-1$
	}

	DAPBreakpointEvent(DAPSession dapSession, BreakpointDeletedEvent event) {
		this(dapSession, "removed", event.getBreakpoint()); //$NON-NLS-1$
	}
}
