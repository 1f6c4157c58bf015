package com.ibm.debug.pdt.daas.internal.dap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A representation of the DAP specification. DAPItem is a simple wrapper around the JsonElement
 * found in the GSON library.
 */
public abstract class DAPItem implements IDAPConstants
{
	/**
	 * JsonElement wrapper
	 */
	protected JsonElement fJson;

	/**
	 * Create a DAPItem
	 * 
	 * @param json JSON to wrap
	 */
	protected DAPItem(JsonElement json)
	{
		fJson = json;
	}

	/**
	 * Create a DAPItem wrapping an empty JsonObject
	 */
	protected DAPItem()
	{
		this(new JsonObject());
	}

	/**
	 * Return a String from the JsonElement
	 * 
	 * @return a String from the JsonElement
	 */
	@Override
	public String toString()
	{
		return fJson.toString();
	}

	/**
	 * Return a JsonObject from a JsonElement
	 * 
	 * @return a JsonObject from a JsonElement
	 */
	public JsonObject getAsJsonObject()
	{
		return fJson.getAsJsonObject();
	}
}
