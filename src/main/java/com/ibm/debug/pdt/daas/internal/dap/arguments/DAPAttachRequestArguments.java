package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonElement;

/**
 * The attach keys (user, allSessions, useSessionEvents, sessionId ...) are read through the
 * property helpers.
 */
public class DAPAttachRequestArguments extends DAPArguments
{
	DAPAttachRequestArguments(JsonElement args)
	{
		super(args);
	}
}
