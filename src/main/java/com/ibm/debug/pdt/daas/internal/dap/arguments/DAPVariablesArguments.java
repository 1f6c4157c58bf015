/*
 * Reads a variables request: the container reference, the indexed or named filter, the paging
 * start and count, and an optional value format.
 */
package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonElement;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPValueFormat;

public class DAPVariablesArguments extends DAPArguments {

	public enum VARIABLES_FILTER {
		indexed,
		named,
		unknown
	}; 

	DAPVariablesArguments(JsonElement args) {
		super(args);
	}
	
	public int getVariablesReference() {
		return getPropertyAsInt("variablesReference");
	}
	
	/**
	 * Matches the filter text to an enum constant by name; null or any other text, for example
	 * "all", yields unknown.
	 */
	public VARIABLES_FILTER getFilter() {
		String filter = getPropertyAsString("filter");
		
		if (filter == null) {
			return VARIABLES_FILTER.unknown;
		} else if (filter.equals(VARIABLES_FILTER.indexed.toString())) {
			return VARIABLES_FILTER.indexed;
		} else if (filter.equals(VARIABLES_FILTER.named.toString())) {
			return VARIABLES_FILTER.named;
		}
		
		return VARIABLES_FILTER.unknown;
	}
	
	public int getStart() {
		// A -1 from getPropertyAsInt becomes 0, so start, like count below, is never reported as
		// -1.
		int result = getPropertyAsInt("start");
		return  (result == -1) ? 0 : result;
	}

	public int getCount() {
		int result = getPropertyAsInt("count");
		return  (result == -1) ? 0 : result;
	}
	
	public DAPValueFormat getFormat() {
		// Returns null when the wrapped JSON is not an object or has no format key.
		if (this.fJson.isJsonObject()) {
			JsonElement property = fJson.getAsJsonObject().get("format");
			
			if (property != null) {
				return new DAPValueFormat(property.getAsJsonObject());
			}
		}
		
		return null;		
	}

}
