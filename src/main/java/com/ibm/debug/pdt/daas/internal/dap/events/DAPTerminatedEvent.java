/*
 * Builds the DAP "terminated" event when the debug engine ends; the engine event's contents are
 * not read.
 */
package com.ibm.debug.pdt.daas.internal.dap.events;

import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.internal.core.model.DebugEngineTerminatedEvent;

public class DAPTerminatedEvent extends DAPEvent {

	private DAPTerminatedEvent(DAPSession dapSession) {
		super(dapSession, "terminated");
	}

	public DAPTerminatedEvent(DAPSession dapSession, DebugEngineTerminatedEvent event) {
		this(dapSession);
	}

	/**
	 * Answers false, so this event is not held back until initialization.
	 */
	@Override
	public boolean waitsForInit() {
		return false;
	}

}
