/*
 * Answers a setDataBreakpoints request, filling the body's breakpoints array from a prebuilt
 * JsonArray or from DAPDataBreakpoint objects.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPDataBreakpoint;

public class DAPSetDataBreakpointsResponse extends DAPResponse {

	DAPSetDataBreakpointsResponse(int requestSequence, boolean success, DAPSession dapSession, Object[] args) {
		super(requestSequence, success, "setDataBreakpoints", dapSession);

		JsonObject body = getBodyObject();
		JsonArray breakpoints = new JsonArray();
		// A JsonArray as the first argument becomes the whole list and later arguments are
		// dropped; otherwise only DAPDataBreakpoint arguments are converted, in order, and null or
		// empty args give an empty array.
		if (args != null && (args.length > 0) && (args[0] instanceof JsonArray)) {
			breakpoints = (JsonArray)args[0];
		} else if (args != null) {
			for (Object bp : args) {
				if (bp instanceof DAPDataBreakpoint) {
					breakpoints.add(((DAPDataBreakpoint)bp).getAsJsonObject());
				}
			}
		}
		body.add("breakpoints", breakpoints);
	}
	
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.SET_DATA_BREAKPOINTS;
	}
}
