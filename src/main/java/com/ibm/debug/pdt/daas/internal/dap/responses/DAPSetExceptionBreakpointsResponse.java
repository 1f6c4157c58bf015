/*
 * Answers a setExceptionBreakpoints request with only the shared response header and no body
 * fields, so success or failure is all it reports.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;

public class DAPSetExceptionBreakpointsResponse extends DAPResponse {

	DAPSetExceptionBreakpointsResponse(int requestSequence, boolean success, DAPSession dapSession) {
		super(requestSequence, success, "setExceptionBreakpoints", dapSession);
	}	
	
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.SET_EXCEPTION_BREAKPOINTS;
	}
}
