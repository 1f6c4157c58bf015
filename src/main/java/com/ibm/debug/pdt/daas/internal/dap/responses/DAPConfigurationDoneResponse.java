/*
 * Builds the reply to a DAP configurationDone request. It adds no body fields, and getCommandType
 * reports CONFIGURATION_DONE.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;

/**
 * Class to build a Configuration done response.
 *
 */
public class DAPConfigurationDoneResponse extends DAPResponse {

	DAPConfigurationDoneResponse(int requestSequence, boolean success, DAPSession dapSession) {
		// "configurationDone" goes to the base class as the reply's command name.
		super(requestSequence, success, "configurationDone", dapSession);
	}

	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.CONFIGURATION_DONE;
	}
}
