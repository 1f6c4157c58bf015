/*
 * Answers a skip request with only the shared response header and no body, so it reports only
 * success or failure.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;

class DAPSkipResponse extends DAPResponse {
	
	DAPSkipResponse(int requestSequence, boolean success, DAPSession dapSession) {
		super(requestSequence, success, "skip", dapSession);
	}

	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.SKIP;
	}

}
