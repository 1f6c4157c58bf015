/*
 * Wraps the arguments of a setDataBreakpoints request and, during construction, turns each element
 * of its "breakpoints" JSON array into a DAPDataBreakpoint.
 */
package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPDataBreakpoint;

import java.util.ArrayList;
import java.util.List;

public class DAPSetDataBreakpointsArguments extends DAPArguments {
	
	/**
	 * Filled once in the constructor, and stays empty when the request has no breakpoints array.
	 */
	private List<DAPDataBreakpoint> breakpoints = new ArrayList<DAPDataBreakpoint>();

	DAPSetDataBreakpointsArguments(JsonElement args) {
		super(args);
	
		if ((args != null) && (args.getAsJsonObject() != null) && (args.getAsJsonObject().get("breakpoints") instanceof JsonArray)) {
			JsonArray jsonBParray = (JsonArray) args.getAsJsonObject().get("breakpoints");

			for (JsonElement jsonBP : jsonBParray) {
				this.breakpoints.add(new DAPDataBreakpoint(jsonBP.getAsJsonObject()));
			}
		}
	}

	/**
	 * Returns the field itself rather than a copy, so callers share the same list.
	 */
	public List<DAPDataBreakpoint> getBreakpoints() {
		return breakpoints;
	}
	
}
