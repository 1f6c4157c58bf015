/*
 * Parses a setExceptionBreakpoints request during construction. String IDs come from the "filters"
 * array and DAPExceptionOptions objects from the "exceptionOptions" array; each key is read only
 * when it holds a JSON array. The getters return arrays rather than the lists.
 */
package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPExceptionOptions;

import java.util.ArrayList;
import java.util.List;

public class DAPSetExceptionBreakpointsArguments extends DAPArguments {
	/**
	 * IDs of checked exception options.
	 */
	private List<String> filters = new ArrayList<String>();
	/**
	 * Stays empty when exceptionOptions is absent or is not an array.
	 */
	private List<DAPExceptionOptions> exceptionOptions = new ArrayList<DAPExceptionOptions>();

	DAPSetExceptionBreakpointsArguments(JsonElement args) {
		super(args);

		if ((args != null) && (args.getAsJsonObject() != null)
				&& (args.getAsJsonObject().get("filters") instanceof JsonArray)) {
			JsonArray jsonFilters = (JsonArray) args.getAsJsonObject().get("filters");

			for (JsonElement jsonFilter : jsonFilters) {
				// Each element is read as a string, so filter elements are expected to be JSON
				// primitives.
				this.filters.add(jsonFilter.getAsString());
			}
		}
		
		if ((args != null) && (args.getAsJsonObject() != null)
				&& (args.getAsJsonObject().get("exceptionOptions") instanceof JsonArray)) {
			JsonArray jsonOptions = (JsonArray) args.getAsJsonObject().get("exceptionOptions");

			for (JsonElement jsonOption : jsonOptions) {
				this.exceptionOptions.add(new DAPExceptionOptions(jsonOption.getAsJsonObject()));
			}
		}		
		
	}

	/**
	 * toArray builds a new array on each call, so changes to that array do not reach the stored
	 * list.
	 */
	public String [] getFilters() {
		return filters.toArray(new String[filters.size()]);
	}

	public DAPExceptionOptions [] getExceptionOptions() {
		return exceptionOptions.toArray(new DAPExceptionOptions[exceptionOptions.size()]);
	}
}
