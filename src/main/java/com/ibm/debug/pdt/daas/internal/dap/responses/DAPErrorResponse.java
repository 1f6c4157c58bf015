package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPMessage;

/**
 * Class to build an error response
 *
 */
public class DAPErrorResponse extends DAPResponse {

	/**
	 * 
	 * @param requestSequence - sequence of request that is being responded to
	 * @param command - command of the failed request
	 * @param dapSession - DAP session
	 * @param message - DAPMessage describing the error
	 */
	public DAPErrorResponse(int requestSequence, String command, DAPSession dapSession, DAPMessage message) {
		// Always reported as failed. The command is taken as given, so this can answer any request
		// type.
		super(requestSequence, false, command, dapSession);
		JsonObject error = getBodyObject();
		// message must not be null. Its JSON form is nested under the body's "error" key.
		error.add("error",  message.getAsJsonObject());
	}
	
	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.ERROR;
	}

}
