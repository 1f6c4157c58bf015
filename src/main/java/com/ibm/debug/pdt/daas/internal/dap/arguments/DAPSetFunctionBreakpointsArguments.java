/*
 * Turns the "breakpoints" array of a setFunctionBreakpoints request into DAPFunctionBreakpoint
 * objects once, during construction, and exposes them as a list.
 */
package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPFunctionBreakpoint;

import java.util.ArrayList;
import java.util.List;

public class DAPSetFunctionBreakpointsArguments extends DAPArguments {
	private List<DAPFunctionBreakpoint> fBreakpoints = new ArrayList<DAPFunctionBreakpoint>();
	
	public DAPSetFunctionBreakpointsArguments(JsonElement args) {
		super(args);

		// Anything other than a JSON array under breakpoints, including a missing key, leaves the
		// list empty.
		if ((args != null) && (args.getAsJsonObject() != null) && (args.getAsJsonObject().get("breakpoints") instanceof JsonArray)) {
			JsonArray jsonBParray = (JsonArray) args.getAsJsonObject().get("breakpoints");

			for (JsonElement jsonBP : jsonBParray) {
				// Each array element must be a JSON object, because getAsJsonObject throws
				// otherwise.
				this.fBreakpoints.add(new DAPFunctionBreakpoint(jsonBP.getAsJsonObject()));
			}
		}
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<DAPFunctionBreakpoint> getFunctionBreakpoints() {
		return this.fBreakpoints;
	}
}
