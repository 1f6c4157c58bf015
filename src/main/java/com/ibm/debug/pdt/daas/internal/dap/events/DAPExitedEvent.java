package com.ibm.debug.pdt.daas.internal.dap.events;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.internal.core.model.ProcessEndedEvent;

/** Parameters for the exited event. */
public class DAPExitedEvent extends DAPEvent {


	/**
	 * Constructor.
	 * @param dapSession DAPSession
	 * @param exitCode Debuggee exit code.
	 */
	private DAPExitedEvent(DAPSession dapSession, int exitCode) {
		super(dapSession, "exited"); //$NON-NLS-1$

		// add body
		JsonObject body = getBodyObject();
		body.addProperty("exitCode", Integer.valueOf(exitCode)); //$NON-NLS-1$
	}

	/**
	 * Constructor.
	 * @param dapSession DAPSession
	 * @param processEndedEvent Process ended event.
	 */
	public DAPExitedEvent(DAPSession dapSession, ProcessEndedEvent processEndedEvent) {
		// The ended event's data is not read. The exit code sent is 0.
		this(dapSession, 0);
	}

	@Override
    public boolean waitsForInit() {
		// Unlike the base default, exited events are not held for initialization.
		return false;
	}

}
