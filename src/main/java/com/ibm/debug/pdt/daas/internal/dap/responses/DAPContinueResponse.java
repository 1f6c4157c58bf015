package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;

/**
 * Class to build a continue response.
 * 
 *
 */
public class DAPContinueResponse extends DAPResponse {

	/**
	 * Constructs a continue response.
	 * 
	 * @param requestSequence  sequence of request that is being responded to
	 * @param success whether the request succeeded
	 */
	DAPContinueResponse(int requestSequence, boolean success, DAPSession dapSession ) {
		super(requestSequence, success, "continue", dapSession);
		// Called only for its effect. The returned body is not kept here, and
		// setAllThreadsContinued fetches it again.
		getBodyObject();
	}

	/** 
	 * Returns the continue command sent by the request
	 * 
	 * @return Continue command
	 */
	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.CONTINUE;
	}

	/**
	 * Set the allThreadsContinued value.
     * This specifies if the Debug Adapter has restarted all threads or just a single one
	 * 
     * @param value The value of allThreadsContinued
     */
	public void setAllThreadsContinued(boolean value) {
		// Adding the property again replaces the earlier value, so only the last call counts.
		JsonObject body = getBodyObject();
		body.addProperty ("allThreadsContinued", value);
	}
}
