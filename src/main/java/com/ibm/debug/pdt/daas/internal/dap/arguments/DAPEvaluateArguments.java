package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonElement;

public class DAPEvaluateArguments extends DAPArguments implements IDAPFrameIDArguments
{
	/**
	 * Constant names equal the protocol strings, because getContext compares against toString();
	 * other contexts (hover, clipboard ...) and an absent one give unknown.
	 */
	public enum EVALUATE_CONTEXT
	{
		repl,
		watch,
		unknown
	};

	DAPEvaluateArguments(JsonElement args)
	{
		super(args);
	}

	public String getExpression()
	{
		return getPropertyAsString("expression");
	}

	public EVALUATE_CONTEXT getContext()
	{
		String context = getPropertyAsString("context");

		for (EVALUATE_CONTEXT value : EVALUATE_CONTEXT.values())
		{
			if (value.toString().equals(context))
			{
				return value;
			}
		}
		return EVALUATE_CONTEXT.unknown;
	}

	/**
	 * Returns -1 when "frameId" is absent, which evaluates in the top frame of the current thread.
	 */
	public int getFrameId()
	{
		return getPropertyAsInt("frameId");
	}
}
