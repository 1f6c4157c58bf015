package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPCapabilities;

/**
 * Class to build an Initialize response.
 * 
 *
 */
public class DAPInitializeResponse extends DAPResponse {

	/**
	 * Constructs a initialize response.
	 * 
	 * @param requestSequence  sequence of request that is being responded to
	 * @param success whether the request succeeded
	 */
	DAPInitializeResponse(int requestSequence, boolean success, DAPSession dapSession) {
		super(requestSequence, success, "initialize", dapSession);
		// Starts from a fresh capabilities object and lets the session fill it in before it
		// becomes the body.
		DAPCapabilities capabilities = new DAPCapabilities();
		setCapabilities(dapSession.updateCapabilities(capabilities));
	}

	/**
	 * @return Initialize
	 */
	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.INITIALIZE;
	}
	
	/**
	 * Set the Capabilities returned by the service
	 * @param capabilities 
	 */
	void setCapabilities(DAPCapabilities capabilities) {
		// The body is set to the capabilities object's JSON form.
		setBody(capabilities.getAsJsonObject());
	}
	
	/**
	 * Get the Capabilities of the service
	 */
	public DAPCapabilities getCapabilities() {
		// Rebuilds the capabilities from the body on each call. It throws if the body is missing
		// or is not a JSON object.
		return new DAPCapabilities(getAsJsonObject().get("body").getAsJsonObject());
	}
}
