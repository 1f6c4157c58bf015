package com.ibm.debug.pdt.daas.internal.dap.model;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPItem;

/*
 * SourceBreakpoint Type
 * https://microsoft.github.io/debug-adapter-protocol/specification
 *
 */
public class DAPSourceBreakpoint extends DAPItem 
{

	/**
	 * Copies only the keys that are present, so a missing line stays absent and getLine reports
	 * -1.
	 */
	public DAPSourceBreakpoint(JsonObject jsonObj) 
	{
		if (jsonObj.get("line") != null)
		{
			setLine(jsonObj.get("line").getAsInt());
		}
		if (jsonObj.get("column") != null)
		{
			setColumn(jsonObj.get("column").getAsInt());
		}
		if (jsonObj.get("condition") != null)
		{
			setCondition(jsonObj.get("condition").getAsString());
		}
		if (jsonObj.get("hitCondition") != null)
		{
			setHitCondition(jsonObj.get("hitCondition").getAsString());
		}
		if (jsonObj.get("logMessage") != null)
		{
			setLogMessage(jsonObj.get("logMessage").getAsString());
		}
		if (jsonObj.get("id") != null)
		{
			// Gson's getAsString also accepts number primitives, so a numeric id such as 7 is
			// stored as the string "7".
			setId(jsonObj.get("id").getAsString());
		}
		if (jsonObj.get("source") != null)
		{
			// source is kept as a raw JSON object, not parsed into a DAPSource, so any embedded
			// module and part are not decoded here.
			getAsJsonObject().add("source", jsonObj.get("source").getAsJsonObject());
		}
	}

	/*
	 * The identifier for the breakpoint.
	 */
	public void setId(int id) 
	{
		getAsJsonObject().addProperty("id", id);
	}
	
	/**
	 * Writes the same "id" key as the int overload; whichever is called last wins, and the JSON
	 * kind (string or number) follows the overload used.
	 */
	public void setId(String id) 
	{
		getAsJsonObject().addProperty("id", id);
	}

	/*
	 * Start position within source line of the breakpoint or logpoint. It is
	 * measured in UTF-16 code units and the client capability 'columnsStartAt1'
	 * determines whether it is 0- or 1-based.
	 */
	public void setColumn(int column) 
	{
		getAsJsonObject().addProperty("column", column);
	}

	/*
	 * The source line of the breakpoint or logpoint.
	 */
	public void setLine(int line) 
	{
		getAsJsonObject().addProperty("line", line);
	}
	
	/*
	 * The source line of the breakpoint.
	 */
	public int getLine() 
	{
		// -1 means no line key is set. Callers must check for it before using the value as a line
		// number.
		if(getAsJsonObject().get("line") != null)
		{
			return getAsJsonObject().get("line").getAsInt();
		}
		return -1;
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
	 * An expression that controls how many hits of the breakpoint are ignored. The
	 * backend is expected to interpret the expression as needed.
	 */
	public void setHitCondition(String condition) 
	{
		getAsJsonObject().addProperty("hitCondition", condition);
	}
	
	/*
	 * An expression that controls how many hits of the breakpoint are ignored. The
	 * backend is expected to interpret the expression as needed.
	 */
	public String getHitCondition()
	{
		if(getAsJsonObject().get("hitCondition") != null)
		{
			return getAsJsonObject().get("hitCondition").getAsString();
		}
		return null;
	}

	/*
	 * If this attribute exists and is non-empty, the backend must not 'break'
	 * (stop) but log the message instead. Expressions within {} are interpolated.
	 */
	public void setLogMessage(String logMessage) 
	{
		getAsJsonObject().addProperty("logMessage", logMessage);
	}

}
