package com.ibm.debug.pdt.daas.internal.dap.model;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPItem;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;

/*
 * FunctionBreakpoint Type
 * https://microsoft.github.io/debug-adapter-protocol/specification
 *
 */
public class DAPFunctionBreakpoint extends DAPItem {
	
	public DAPFunctionBreakpoint(JsonObject jsonObj)
	{
		// A missing name is stored as "" so the name key is always present. As a result, getName
		// returns "" rather than null for breakpoints built from JSON.
		super(jsonObj);
		if(jsonObj.get("name") != null)
		{
			getAsJsonObject().addProperty("name", jsonObj.get("name").getAsString());
		}
		else
		{
			getAsJsonObject().addProperty("name", "");
		}
		if(jsonObj.get("condition") != null)
		{
			setCondition(jsonObj.get("condition").getAsString());
		}
		if(jsonObj.get("hitCondition") != null)
		{
			setHitCondition(jsonObj.get("hitCondition").getAsString());
		}
	}
	
	/**
	 * Sets only the name; the EntryBreakpoint constructor layers condition and hit condition on
	 * top.
	 */
	private DAPFunctionBreakpoint(String name) {

		getAsJsonObject().addProperty("name", name);
	}

	/* This constructor translates our entry breakpoint to DAP format*/
	public DAPFunctionBreakpoint(EntryBreakpoint entryBreakpoint)
	{
		this(entryBreakpoint.getFunctionName());
		String condition = entryBreakpoint.getConditionalExpression();
		if (condition != null)
		{
			setCondition(condition);
		}
		// The hit count from getToVal() is always sent as its decimal string, so a value of 5
		// becomes "5".
		String hitCondition = Integer.toString(entryBreakpoint.getToVal());
		if (hitCondition != null)
		{
			setHitCondition(hitCondition);
		}
	}

	/*
	 * The name of the function.
	 */
	public String getName()
	{
		// Returns null only when the name key is absent, which the JSON constructor never allows.
		if(getAsJsonObject().get("name") != null)
		{
			return getAsJsonObject().get("name").getAsString();
		}
		return null;
	}
	
	/*
	 * An expression for conditional breakpoints.
	 */
	public void setCondition(String condition) 
	{
		getAsJsonObject().addProperty("condition", condition);
	}
	
	/*
	 * An expression for conditional breakpoints.
	 */
	public String getCondition()
	{
		if(getAsJsonObject().get("condition") != null)
		{
			return getAsJsonObject().get("condition").getAsString();
		}
		return null;
	}


	/*
	 * An expression that controls how many hits of the breakpoint are ignored.
	 * The debug adapter is expected to interpret the expression as needed.
	 */
	public void setHitCondition(String hitCondition) 
	{
		getAsJsonObject().addProperty("hitCondition", hitCondition);
	}
	
	/*
	 * An expression that controls how many hits of the breakpoint are ignored.
	 * The debug adapter is expected to interpret the expression as needed.
	 */
	public String getHitCondition() 
	{
		if(getAsJsonObject().get("hitCondition") != null)
		{
			return getAsJsonObject().get("hitCondition").getAsString();
		}
		return null;
	}
}
