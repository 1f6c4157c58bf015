/*
 * Bodiless "initialized" event that getEvent creates in answer to the initialize request.
 */
package com.ibm.debug.pdt.daas.internal.dap.events;

import com.ibm.debug.pdt.daas.internal.dap.DAPSession;

/** Initialized Event */
public class DAPInitializedEvent extends DAPEvent {

	/**
	 * Constructor.
	 * @param dapSession dapSession
	 */
	DAPInitializedEvent(DAPSession dapSession) {
		super(dapSession, "initialized"); //$NON-NLS-1$
	}

	@Override
    public boolean waitsForInit() {
		// Returns false, overriding the base default of true.
		return false;
	}

}
