/*
 * Wraps a request that carries a "variables" array, with each element wrapped as its own
 * DAPSetVariableArguments, plus a verbose flag.
 */
package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class DAPSetVariablesArguments extends DAPArguments {
	DAPSetVariablesArguments(JsonElement args) {
		super(args);
	}
	
	public DAPSetVariableArguments [] getSetVariableArgumentsList() {
		
		List<DAPSetVariableArguments> list = new ArrayList<DAPSetVariableArguments>();
		// The variables key must be present; when it holds something other than an array, the
		// method returns an empty array.
		JsonElement property = fJson.getAsJsonObject().get("variables");
				
		if (property.isJsonArray()) {
			JsonArray setVarArray = property.getAsJsonArray();
			
			for (int i = 0; i < setVarArray.size(); i++) {
				list.add(new DAPSetVariableArguments(setVarArray.get(i)));
			}
		}
		return list.toArray(new DAPSetVariableArguments[list.size()]);
	}
		
	public boolean isVerbose() {
		return getPropertyAsBoolean("verbose");
	}
}
