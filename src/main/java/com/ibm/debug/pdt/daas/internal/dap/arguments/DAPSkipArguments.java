/*
 * Exposes the thread ID of a skip request through IDAPThreadArguments.
 */
package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonElement;

public class DAPSkipArguments extends DAPArguments implements IDAPThreadArguments {

	public DAPSkipArguments(JsonElement args) {
		super(args);
	}
	
	public int getThreadId() {
		// Requires threadId, because no default applies.
		return this.fJson.getAsJsonObject().get("threadId").getAsInt();
	}
}
