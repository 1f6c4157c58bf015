/*
 * Answers a setFunctionBreakpoints request, filling the body's breakpoints array from a prebuilt
 * JsonArray or from DAPFunctionBreakpoint objects; unlike its package-private siblings, its
 * constructor is public.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPFunctionBreakpoint;

public class DAPSetFunctionBreakpointsResponse extends DAPResponse {

	public DAPSetFunctionBreakpointsResponse(int requestSequence, boolean success, DAPSession dapSession, Object[] args) {
		super(requestSequence, success, "setFunctionBreakpoints", dapSession);

		JsonObject body = getBodyObject();		
		JsonArray brkpointsJson = new JsonArray();
		// A JsonArray as the first argument is taken as the whole list; otherwise arguments that
		// are not DAPFunctionBreakpoint are skipped, and null or empty args give an empty array.
		if ((args != null && args.length > 0) && (args[0] instanceof JsonArray)) {
			brkpointsJson = (JsonArray)args[0];
		} else if (args != null) {
			for (Object bp : args) {
				if (bp instanceof DAPFunctionBreakpoint) {
					brkpointsJson.add(((DAPFunctionBreakpoint)bp).getAsJsonObject());
				}
			}
		}
		body.add("breakpoints", brkpointsJson);
	}
	
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.SET_FUNCTION_BREAKPOINTS;
	}

	public boolean waitsForConfigurationDone() {
		return false;
	}
}
