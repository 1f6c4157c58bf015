/*
 * Reads the restart and terminateDebuggee flags of a disconnect request; a flag that is absent or
 * not a boolean counts as false.
 */
package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonElement;

public class DAPDisconnectArguments extends DAPArguments
{
	DAPDisconnectArguments(JsonElement args)
	{
		super(args);
	}

	public boolean isRestart()
	{
		return getPropertyAsBoolean("restart");
	}

	public boolean isTerminateDebuggee()
	{
		return getPropertyAsBoolean("terminateDebuggee");
	}
}
