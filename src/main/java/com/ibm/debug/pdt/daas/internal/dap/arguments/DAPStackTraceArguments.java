/*
 * Reads the thread ID, paging values and frame format of a stackTrace request from the JSON on
 * each call; the thread ID is the only field with no default.
 */
package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonElement;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPStackFrameFormat;

public class DAPStackTraceArguments extends DAPArguments implements IDAPThreadArguments {

	public DAPStackTraceArguments(JsonElement args) {
		super(args);
	}
	
	public int getThreadId() {
		return getAsJsonObject().get("threadId").getAsInt();
	}

	public int getStartFrame() {
		JsonElement element = getAsJsonObject().get("startFrame");
		return (element == null) ? 0 : element.getAsInt();
	}

	/**
	 * An absent levels reads as 0, so a caller cannot tell it apart from an explicit 0, and the
	 * same holds for startFrame above.
	 */
	public int getLevels() {
		JsonElement element = getAsJsonObject().get("levels");
		return (element == null) ? 0 : element.getAsInt();
	}

	public DAPStackFrameFormat getFormat() {
		JsonElement format = getAsJsonObject().get("format");
		return (format == null) ? null : new DAPStackFrameFormat(format.getAsJsonObject());		
	}
}
