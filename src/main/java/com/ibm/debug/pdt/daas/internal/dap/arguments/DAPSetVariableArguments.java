/*
 * Exposes one setVariable request. The variablesReference, name and value come through the
 * inherited property helpers, and an optional value format is built from the JSON object.
 */
package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonElement;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPValueFormat;

public class DAPSetVariableArguments extends DAPArguments {
	DAPSetVariableArguments(JsonElement args) {
		super(args);
	}
	
	public int getVariablesReference() {
		return getPropertyAsInt("variablesReference");
	}
	
	public String getName() {
		return getPropertyAsString("name");
	}
	
	public String getValue() {
		return getPropertyAsString("value");
	}
	
	public DAPValueFormat getFormat() {
		JsonElement format = getAsJsonObject().get("format");
		// Null when no format key is present.
		return (format == null) ? null : new DAPValueFormat(format.getAsJsonObject());		
	}
}
