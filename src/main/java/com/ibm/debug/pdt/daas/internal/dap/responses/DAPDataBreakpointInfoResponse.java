package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPDataBreakpointAccessType;

/**
 * Reports write as the only supported access type, and never lets the breakpoint persist.
 */
public class DAPDataBreakpointInfoResponse extends DAPResponse {

	/**
	 * Constructs a dataBreakpointInfo response.
	 * 
	 * @param requestSequence  sequence of request that is being responded to
	 * @param success whether the request succeeded
	 */
	DAPDataBreakpointInfoResponse(int requestSequence, boolean success, DAPSession dapSession, Object[] args) {
		// args must hold two Strings, the data id and then its description. A shorter array throws
		// ArrayIndexOutOfBoundsException, and another element type throws ClassCastException.
		super(requestSequence, success, "dataBreakpointInfo", dapSession);
		JsonObject body = getBodyObject();
		body.addProperty("dataId", (String)args[0]);
		body.addProperty("description", (String)args[1]);
		JsonArray accessTypes = new JsonArray();
        JsonPrimitive element = new JsonPrimitive(DAPDataBreakpointAccessType.write.toString());
        accessTypes.add(element);
		body.add("accessTypes", accessTypes);
		body.addProperty("canPersist", false);
	}

	/**
	 * Returns The command sent by the request
	 */
	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.DATA_BREAKPOINT_INFO;
	}
}
