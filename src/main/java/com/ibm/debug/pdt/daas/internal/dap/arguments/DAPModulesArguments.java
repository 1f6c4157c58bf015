package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonElement;

public class DAPModulesArguments extends DAPArguments
{
	DAPModulesArguments(JsonElement args)
	{
		super(args);
	}

	/**
	 * Absent gives 0, the first module.
	 */
	public int getStartModule()
	{
		return Math.max(0, getPropertyAsInt("startModule"));
	}

	/**
	 * Absent gives 0, which means all modules.
	 */
	public int getModuleCount()
	{
		return Math.max(0, getPropertyAsInt("moduleCount"));
	}
}
