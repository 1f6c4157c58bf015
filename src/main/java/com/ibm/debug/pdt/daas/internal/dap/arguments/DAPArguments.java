/*
 * Wraps the JSON "arguments" object of a DAP request. getArguments maps a command type to the
 * subclass for it, and the subclasses read their keys through the three typed helpers below. Each
 * helper looks the key up with DAPUtils.getItemByName and falls back to -1, null or false.
 */
package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonElement;
import com.ibm.debug.pdt.daas.internal.dap.DAPItem;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.DAPUtils;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;

/**
 * Base of the typed "arguments" of a request. The property helpers give -1, null or false when a
 * key is absent or holds another JSON type.
 */
public abstract class DAPArguments extends DAPItem
{
	/**
	 * Keeps the given JSON as this item's content; the helpers read it with getAsJsonObject, so it
	 * is expected to be a JSON object.
	 */
	protected DAPArguments(JsonElement args)
	{
		super(args);
	}

	/**
	 * Picks the arguments class from the command type; commands whose arguments no request reads
	 * give null.
	 */
	public static DAPArguments getArguments(JsonElement args, IDAPConstants.DAP_COMMAND_TYPE type, DAPSession session)
	{
		// Only SET_BREAKPOINTS and SOURCE also receive the session, so that the DAPSource objects
		// they build belong to this client.
		switch (type)
		{
			case ATTACH:
				return new DAPAttachRequestArguments(args);
			case CONTINUE:
				return new DAPContinueArguments(args);
			case DATA_BREAKPOINT_INFO:
				return new DAPDataBreakpointInfoArguments(args);
			case DISCONNECT:
				return new DAPDisconnectArguments(args);
			case EVALUATE:
				return new DAPEvaluateArguments(args);
			case EXCEPTION_INFO:
				return new DAPExceptionInfoArguments(args);
			case GO_TO:
				return new DAPGoToArguments(args);
			case INITIALIZE:
				return new DAPInitializeRequestArguments(args);
			case MODULES:
				return new DAPModulesArguments(args);
			case NEXT:
				return new DAPNextArguments(args);
			case PAUSE:
				return new DAPPauseArguments(args);
			case SCOPES:
				return new DAPScopesArguments(args);
			case SET_BREAKPOINTS:
				return new DAPSetBreakpointsArguments(session, args);
			case SET_DATA_BREAKPOINTS:
				return new DAPSetDataBreakpointsArguments(args);
			case SET_EXCEPTION_BREAKPOINTS:
				return new DAPSetExceptionBreakpointsArguments(args);
			case SET_EXPRESSION:
				return new DAPSetExpressionArguments(args);
			case SET_FUNCTION_BREAKPOINTS:
				return new DAPSetFunctionBreakpointsArguments(args);
			case SET_VARIABLE:
				return new DAPSetVariableArguments(args);
			case SET_VARIABLES:
				return new DAPSetVariablesArguments(args);
			case SKIP:
				return new DAPSkipArguments(args);
			case SOURCE:
				return new DAPSourceArguments(session, args);
			case STACK_TRACE:
				return new DAPStackTraceArguments(args);
			case STEP_IN:
				return new DAPStepInArguments(args);
			case STEP_OUT:
				return new DAPStepOutArguments(args);
			case TERMINATE:
				return new DAPTerminateArguments(args);
			case VARIABLES:
				return new DAPVariablesArguments(args);
			// Any command not listed gets null, so callers must expect no arguments object for
			// those commands.
			default:
				return null;
		}
	}

	/**
	 * A numeric value such as 5.7 is truncated to 5 by intValue; anything else gives -1, so a
	 * client that sends -1 cannot be told apart from an absent key.
	 */
	public int getPropertyAsInt(String name)
	{
		Object value = DAPUtils.getItemByName(getAsJsonObject(), name);
		return (value instanceof Number) ? ((Number) value).intValue() : -1;
	}

	/**
	 * Only a value that is already a String is returned; any other type gives null rather than its
	 * text.
	 */
	public String getPropertyAsString(String name)
	{
		Object value = DAPUtils.getItemByName(getAsJsonObject(), name);
		return (value instanceof String) ? (String) value : null;
	}

	/**
	 * Boolean.TRUE.equals is false for null and for non-Boolean values, so only a real true
	 * answers true.
	 */
	public boolean getPropertyAsBoolean(String name)
	{
		return Boolean.TRUE.equals(DAPUtils.getItemByName(getAsJsonObject(), name));
	}
}
