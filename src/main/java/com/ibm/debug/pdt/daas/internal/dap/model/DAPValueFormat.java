package com.ibm.debug.pdt.daas.internal.dap.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPItem;

/**
 * The DAP value format object as defined in the DAP spec.
 */
public class DAPValueFormat extends DAPItem
{
	public DAPValueFormat(JsonObject object)
	{
		super(object);
	}
	
	/**
	 * Reads the wrapped client object and returns false when "hex" was not given.
	 */
	public boolean isHex()
	{
		JsonElement element = fJson.getAsJsonObject().get("hex");
		return (element == null) ? false : element.getAsBoolean();			
	}
}
