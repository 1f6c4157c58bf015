/*
 * Reads the fields of a setExpression request straight from the JSON on each getter call, and
 * supplies a default when a key is absent; getFrameId fulfils IDAPFrameIDArguments.
 */
package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonElement;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPValueFormat;

public class DAPSetExpressionArguments extends DAPArguments implements IDAPFrameIDArguments {

	DAPSetExpressionArguments(JsonElement args) {
		super(args);
	}

	public String getExpression() {
		JsonElement expression = getAsJsonObject().get("expression");
		return (expression == null) ? "" : expression.getAsString();
	}

	public String getValue() {
		JsonElement value = getAsJsonObject().get("value");
		return (value == null) ? "" : value.getAsString();
	}

	public int getFrameId() {
		JsonElement frameId = getAsJsonObject().get("frameId");
		// -1 marks an absent frameId, since any value that is present is passed through as read.
		return (frameId == null) ? -1 : frameId.getAsInt();
	}

	public DAPValueFormat getValueFormat() {
		JsonElement format = getAsJsonObject().get("format");
		// Null when no format is given; otherwise each call builds a fresh DAPValueFormat.
		return (format == null) ? null : new DAPValueFormat(format.getAsJsonObject());		
	}
}
