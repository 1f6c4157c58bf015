/*
 * Wraps a terminate request and reports its restart flag through the inherited boolean property
 * helper.
 */
package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonElement;

public class DAPTerminateArguments extends DAPArguments {

	DAPTerminateArguments(JsonElement args) {
		super(args);
	}
	
	public boolean isRestart() {
		return getPropertyAsBoolean("restart");
	}
}
