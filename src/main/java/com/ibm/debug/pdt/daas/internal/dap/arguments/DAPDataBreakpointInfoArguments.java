/*
 * Reads the name and variablesReference keys of a dataBreakpointInfo request; an absent
 * variablesReference gives -1.
 */
package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonElement;

public class DAPDataBreakpointInfoArguments extends DAPArguments
{
	DAPDataBreakpointInfoArguments(JsonElement args)
	{
		super(args);
	}

	public String getName()
	{
		return getPropertyAsString("name");
	}

	public int getVariablesReference()
	{
		return getPropertyAsInt("variablesReference");
	}
}
