/*
 * Answers a setBreakpoints request with a body whose breakpoints array comes either straight from
 * a prebuilt JsonArray or from converting the breakpoint objects passed in.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPBreakpoint;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPSourceBreakpoint;

class DAPSetBreakpointsResponse extends DAPResponse {

	DAPSetBreakpointsResponse(int requestSequence, boolean success, DAPSession dapSession, Object[] args) {
		super(requestSequence, success, "setBreakpoints", dapSession);

		JsonObject body = getBodyObject();
		JsonArray breakpoints = new JsonArray();
		// A JsonArray in the first slot is used as the whole result and every later argument is
		// ignored; otherwise each argument is converted according to its type, arguments of other
		// types are skipped, and null or empty args give an empty array.
		if (args != null && (args.length > 0) && (args[0] instanceof JsonArray)) {
			breakpoints = (JsonArray)args[0];
		} else if (args != null) {
			for (Object bp : args) {
				if (bp instanceof DAPSourceBreakpoint) {
					breakpoints.add(((DAPSourceBreakpoint)bp).getAsJsonObject());
				}
				if (bp instanceof DAPBreakpoint) {
					breakpoints.add(((DAPBreakpoint)bp).getAsJsonObject());
				}
			}
		}
		body.add("breakpoints", breakpoints);
	}
	
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.SET_BREAKPOINTS;
	}
	
	public boolean waitsForConfigurationDone() {
		return false;
	}
}
