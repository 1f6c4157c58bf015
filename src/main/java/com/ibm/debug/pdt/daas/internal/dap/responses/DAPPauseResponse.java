package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;

/**
 * Class to build a pause response.
 * 
 *
 */
public class DAPPauseResponse extends DAPResponse {

	/**
	 * Constructs a pause response.
	 * 
	 * @param requestSequence sequence of request that is being responded to
	 * @param success whether the request succeeded
	 */
	DAPPauseResponse(int requestSequence, boolean success, DAPSession dapSession) {
		// Package-private, so other packages cannot create pause responses. No body fields are
		// added here.
		super(requestSequence, success, "pause", dapSession);
	}

	/**
	 * Returns the pause command sent by the request
	 * 
	 * @return Pause
	 */
	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.PAUSE;
	}
}
