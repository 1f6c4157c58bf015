package com.ibm.debug.pdt.daas.internal.dap.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ibm.debug.pdt.daas.internal.dap.DAPItem;

import java.util.ArrayList;
import java.util.List;

/*
 * An ExceptionPathSegment (child of type ExceptionOptions).
 * 
 * https://microsoft.github.io/debug-adapter-protocol/specification
 *
 */
public class DAPExceptionPathSegment extends DAPItem
{
	/**
	 * Copies negate and names only when they are present. A missing negate stays absent, which the
	 * setter comment treats the same as false.
	 */
	public DAPExceptionPathSegment(JsonObject jsonObj)
	{
		if(jsonObj.get("negate") != null)
		{
			setNegate(jsonObj.get("negate").getAsBoolean());
		}
		
		if(jsonObj.get("names") != null)
		{
			List<String> names = new ArrayList<String>();
			JsonArray jsonArray = jsonObj.get("names").getAsJsonArray();
			for(JsonElement jsonElement : jsonArray)
			{
				// Each names element must be readable as a string, so an element that is a JSON
				// object throws.
				names.add(jsonElement.getAsString());
			}
			setNames(names.toArray(new String[names.size()]));
		}
	}

	/*
	 * If false or missing this segment matches the names provided, otherwise it
	 * matches anything except the names provided.
	 */
	public void setNegate(Boolean negate) 
	{
		getAsJsonObject().addProperty("negate", negate);
	}

	/*
	 * Depending on the value of 'negate' the names that should match or not
	 * match.
	 */
	public void setNames(String[] names) 
	{
		JsonArray array = new JsonArray();
		for (String name : names) 
		{
			array.add(new JsonPrimitive(name));
		}
		getAsJsonObject().add("names", array);
	}
}
