/*
 * Builds the body-less reply to a DAP launch request from a sequence, success flag and session.
 * getCommandType reports LAUNCH.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;

/**
 * Class to build a launch response
 *
 */
public class DAPLaunchResponse extends DAPResponse {

	DAPLaunchResponse(int requestSequence, boolean success, DAPSession dapSession) {
		// "launch" becomes the reply's command name.
		super(requestSequence, success, "launch", dapSession);
	}
	
	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.LAUNCH;
	}
}
