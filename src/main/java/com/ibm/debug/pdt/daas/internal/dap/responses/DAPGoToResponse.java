package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;

/**
 * Class to build a GoTo response.
 * 
 *
 */
class DAPGoToResponse extends DAPResponse {

	/**
	 * Constructs a goto response.
	 * 
	 * @param requestSequence  sequence of request that is being responded to
	 * @param success whether the request succeeded
	 */
	DAPGoToResponse(int requestSequence, boolean success, DAPSession dapSession) {
		// Package-private. The command name "goto" and the enum constant GO_TO are set separately,
		// so both must be kept in step.
		super(requestSequence, success, "goto", dapSession);
	}

	/**
	 * Returns the goto command sent by the request
	 * 
	 * @return Goto
	 */
	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.GO_TO;
	}
}
