/*
 * Gives the thread ID and the optional step-in target ID of a stepIn request.
 */
package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonElement;

public class DAPStepInArguments extends DAPArguments implements IDAPThreadArguments {

	public DAPStepInArguments(JsonElement args) {
		super(args);
	}
	
	public int getThreadId() {
		return this.fJson.getAsJsonObject().get("threadId").getAsInt();
	}
	
	public int getStepInTarget() {
		// -1 signals that no targetId was sent.
		if (this.fJson.getAsJsonObject().get("targetId") == null) {
			return -1;
		}
		
		return this.fJson.getAsJsonObject().get("targetId").getAsInt();
	}
}
