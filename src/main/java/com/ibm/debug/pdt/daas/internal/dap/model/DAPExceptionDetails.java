package com.ibm.debug.pdt.daas.internal.dap.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPItem;

import java.util.ArrayList;
import java.util.List;

/*
 * An ExceptionDetails type.
 * 
 * https://microsoft.github.io/debug-adapter-protocol/specification
 *
 */
public class DAPExceptionDetails extends DAPItem
{
	/**
	 * Copies only the keys present in jsonObj, so absent keys stay absent rather than being
	 * written as null. A present key holding the wrong JSON kind makes Gson's getAs* call throw.
	 */
	public DAPExceptionDetails(JsonObject jsonObj)
	{
		if(jsonObj.get("message") != null)
		{
			setMessage(jsonObj.get("message").getAsString());
		}
		
		if(jsonObj.get("typeName") != null)
		{
			setTypeName(jsonObj.get("typeName").getAsString());
		}
		
		if(jsonObj.get("fullTypeName") != null)
		{
			setFullTypeName(jsonObj.get("fullTypeName").getAsString());
		}
		
		if(jsonObj.get("evaluateName") != null)
		{
			setEvaluateName(jsonObj.get("evaluateName").getAsString());
		}
		
		if(jsonObj.get("stackTrace") != null)
		{
			setStackTrace(jsonObj.get("stackTrace").getAsString());
		}
		
		// innerException is read as an array and each element is parsed recursively, so nesting
		// depth follows the input. An element that is not a JSON object throws.
		if(jsonObj.get("innerException") != null)
		{
			List<DAPExceptionDetails> innerExceptions = new ArrayList<DAPExceptionDetails>();
			JsonArray jsonArray = jsonObj.get("innerException").getAsJsonArray();
			for(JsonElement jsonElement : jsonArray)
			{
				innerExceptions.add(new DAPExceptionDetails(jsonElement.getAsJsonObject()));
			}
			setInnerException(innerExceptions.toArray(new DAPExceptionDetails[innerExceptions.size()]));
		}
	}

	/*
	 * Message contained in the exception.
	 */
	public void setMessage(String message) 
	{
		getAsJsonObject().addProperty("message", message);
	}

	/*
	 * Short type name of the exception object.
	 */
	public void setTypeName(String typeName) 
	{
		getAsJsonObject().addProperty("typeName", typeName);
	}

	/*
	 * Fully-qualified type name of the exception object.
	 */
	public void setFullTypeName(String fullTypeName) 
	{
		getAsJsonObject().addProperty("fullTypeName", fullTypeName);
	}

	/*
	 * Optional expression that can be evaluated in the current scope to obtain
	 * the exception object.
	 */
	public void setEvaluateName(String evaluateName) 
	{
		getAsJsonObject().addProperty("evaluateName", evaluateName);
	}

	/*
	 * Stack trace at the time the exception was thrown.
	 */
	public void setStackTrace(String stackTrace) 
	{
		getAsJsonObject().addProperty("stackTrace", stackTrace);
	}

	/*
	 * Details of the exception contained by this exception, if any.
	 */
	public void setInnerException(DAPExceptionDetails[] innerExceptions) 
	{
		// Replaces any earlier innerException value. An empty input array still writes an empty
		// array rather than leaving the key out.
		JsonArray array = new JsonArray();
		for (DAPExceptionDetails innerException : innerExceptions) 
		{
			array.add(innerException.getAsJsonObject());
		}
		getAsJsonObject().add("innerException", array);
	}
}
