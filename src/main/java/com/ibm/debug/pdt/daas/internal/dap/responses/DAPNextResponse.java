package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;

/**
 * Class to build a next response.
 * 
 *
 */
class DAPNextResponse extends DAPResponse {

	/**
	 * Constructs a next response.
	 * 
	 * @param requestSequence  sequence of request that is being responded to
	 * @param success whether the request succeeded
	 */
	DAPNextResponse(int requestSequence, boolean success, DAPSession dapSession) {
		// Package-private constructor. A next response adds no body fields, and "next" must stay
		// in step with the NEXT type below.
		super(requestSequence, success, "next", dapSession);
	}

	/**
	 * Returns the next command sent by the request
	 * 
	 * @return Next
	 */
	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.NEXT;
	}

}
