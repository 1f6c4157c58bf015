/*
 * Builds the body-less reply to a DAP attach request. The base class fills the sequence, success
 * flag, command name and session.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;

/**
 * Class to build an attach response
 *
 */
public class DAPAttachResponse extends DAPResponse {

	DAPAttachResponse(int requestSequence, boolean success, DAPSession dapSession) {
		// "attach" becomes the response's command field.
		super(requestSequence, success, "attach", dapSession);
	}
	
	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.ATTACH;
	}
}
