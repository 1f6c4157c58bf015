package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonElement;

/**
 * The client's capabilities. Public so that the session can wrap an empty object when the client
 * sent none.
 */
public class DAPInitializeRequestArguments extends DAPArguments
{
	public DAPInitializeRequestArguments(JsonElement args)
	{
		super(args);
	}

	/**
	 * True when absent, as the protocol says.
	 */
	public boolean isLinesStartAt1()
	{
		return !getAsJsonObject().has("linesStartAt1") || getPropertyAsBoolean("linesStartAt1");
	}

	public boolean isColumnsStartAt1()
	{
		return !getAsJsonObject().has("columnsStartAt1") || getPropertyAsBoolean("columnsStartAt1");
	}
}
