/*
 * Reads the stack frame formatting flags a client sends as a JSON object, on top of the hex flag
 * inherited from DAPValueFormat. Each getter looks up one key in the wrapped object and returns
 * false when the key is absent, so an empty object turns every option off.
 */
package com.ibm.debug.pdt.daas.internal.dap.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The DAP stack frame format object as defined in the DAP spec.
 */
public class DAPStackFrameFormat extends DAPValueFormat
{
	public DAPStackFrameFormat(JsonObject object)
	{
		  super(object);
	}
	
	public boolean isShowParameters()
	{
		// A missing key means the option was not requested; a present key is converted with
		// getAsBoolean, so {"parameters": true} yields true.
		JsonElement element = fJson.getAsJsonObject().get("parameters");
		return (element == null) ? false : element.getAsBoolean();
	}
	
	public boolean isShowParametersTypes()
	{
		JsonElement element = fJson.getAsJsonObject().get("parameterTypes");
		return (element == null) ? false : element.getAsBoolean();
	}
	
	public boolean isShowParameterNames()
	{
		JsonElement element = fJson.getAsJsonObject().get("parameterNames");
		return (element == null) ? false : element.getAsBoolean();
	}
	
	public boolean isShowParameterValues()
	{
		JsonElement element = fJson.getAsJsonObject().get("parameterValues");
		return (element == null) ? false : element.getAsBoolean();
	}
	
	public boolean isShowLine()
	{
		JsonElement element = fJson.getAsJsonObject().get("line");
		return (element == null) ? false : element.getAsBoolean();
	}
	
	public boolean isShowModule()
	{
		JsonElement element = fJson.getAsJsonObject().get("module");
		return (element == null) ? false : element.getAsBoolean();
	}	
	
	public boolean isIncludeAll()
	{
		JsonElement element = fJson.getAsJsonObject().get("includeAll");
		return (element == null) ? false : element.getAsBoolean();
	}
}
