/*
 * Exposes the required thread ID of a stepOut request through IDAPThreadArguments; a missing
 * threadId throws when it is read.
 */
package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonElement;

public class DAPStepOutArguments extends DAPArguments implements IDAPThreadArguments {

	public DAPStepOutArguments(JsonElement args) {
		super(args);
	}
	
	public int getThreadId() {
		return this.fJson.getAsJsonObject().get("threadId").getAsInt();
	}
}
