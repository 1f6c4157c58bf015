package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonElement;

public class DAPNextArguments extends DAPArguments implements IDAPThreadArguments
{
	DAPNextArguments(JsonElement args)
	{
		super(args);
	}

	/**
	 * An absent "threadId" gives -1, which matches no thread.
	 */
	public int getThreadId()
	{
		return getPropertyAsInt("threadId");
	}
}
