package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonElement;

public class DAPGoToArguments extends DAPArguments implements IDAPThreadArguments
{
	DAPGoToArguments(JsonElement args)
	{
		super(args);
	}

	public int getThreadId()
	{
		return getPropertyAsInt("threadId");
	}

	/**
	 * The goto targets carry their line number as id.
	 */
	public int getTargetId()
	{
		return getPropertyAsInt("targetId");
	}
}
