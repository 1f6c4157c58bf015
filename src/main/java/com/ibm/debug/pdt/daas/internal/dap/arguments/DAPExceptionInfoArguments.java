/*
 * Wraps the arguments of an exceptionInfo request and adds no accessor of its own.
 */
package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonElement;

public class DAPExceptionInfoArguments extends DAPArguments
{
	DAPExceptionInfoArguments(JsonElement args)
	{
		super(args);
	}
}
