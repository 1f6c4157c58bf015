package com.ibm.debug.pdt.daas.internal.dap.events;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPCapabilities;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;

/** Parameters for the capabilities event. */
public class DAPCapabilitiesEvent extends DAPEvent {

	/**
	 * Constructor.
	 * @param dapSession DAPSession
	 * @param capabilities Capabilities to be set
	 */
	private DAPCapabilitiesEvent(DAPSession dapSession, DAPCapabilities capabilities) {
		super(dapSession, "capabilities"); //$NON-NLS-1$
		// add body
		JsonObject body = getBodyObject();
		body.add("capabilities", capabilities.getAsJsonObject()); //$NON-NLS-1$
	}

	/**
	 * Constructor.
	 * @param dapSession DAPSession
	 * @param session EPDC_EngineSession
	 */
	public DAPCapabilitiesEvent(DAPSession dapSession, EPDC_EngineSession session) {
		this(dapSession, getCapabilities(session));
	}

	/**
	 * Get capabilities from EngineSession
	 * @param session EPDC_EngineSession
	 * @return Capabilities
	 */
	private static DAPCapabilities getCapabilities(EPDC_EngineSession session) {
		// Only the three flags below are copied from the engine session. Any other capability
		// keeps whatever DAPCapabilities holds by default.
		DAPCapabilities capabilities = new DAPCapabilities();
		// use session to get correct values
		capabilities.setSupportsConditionalBreakpoints(session.supportsExpressionOnConditionalBkp());
		capabilities.setSupportsFunctionBreakpoints(session.supportsFunctionBreakpoints());
		capabilities.setSupportsHitConditionalBreakpoints(session.supportsFreqOnConditionalBkp());
		return capabilities;
	}
}
