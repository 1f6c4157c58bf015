package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonElement;

public class DAPScopesArguments extends DAPArguments implements IDAPFrameIDArguments
{
	DAPScopesArguments(JsonElement args)
	{
		super(args);
	}

	/**
	 * An absent "frameId" gives -1, which is rejected as an invalid frame.
	 */
	public int getFrameId()
	{
		return getPropertyAsInt("frameId");
	}
}
