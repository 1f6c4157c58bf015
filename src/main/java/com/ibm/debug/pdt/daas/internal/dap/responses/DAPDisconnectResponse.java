package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;

/**
 * Class to build a Disconnect response.
 * 
 *
 */
class DAPDisconnectResponse extends DAPResponse {

	/**
	 * Constructs a disconnect response.
	 * 
	 * @param requestSequence  sequence of request that is being responded to
	 * @param success whether the request succeeded
	 */
	DAPDisconnectResponse(int requestSequence, boolean success, DAPSession dapSession ) {
		// Package-private class and constructor. A disconnect response adds no body fields here.
		super(requestSequence, success, "disconnect", dapSession);
	}

	/**
	 * Returns the Disconnect command sent to the service
	 */
	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.DISCONNECT;
	}
}
