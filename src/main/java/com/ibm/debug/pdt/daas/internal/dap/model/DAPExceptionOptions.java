package com.ibm.debug.pdt.daas.internal.dap.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPItem;

import java.util.ArrayList;
import java.util.List;

/*
 * An ExceptionOptions type.
 * 
 * https://microsoft.github.io/debug-adapter-protocol/specification
 *
 */
public class DAPExceptionOptions extends DAPItem
{
	/**
	 * Only path and breakMode are read; any other key in jsonObj is ignored.
	 */
	public DAPExceptionOptions(JsonObject jsonObj)
	{
		if(jsonObj.get("path") != null)
		{
			
			List<DAPExceptionPathSegment> paths = new ArrayList<DAPExceptionPathSegment>();
			JsonArray jsonArray = jsonObj.get("path").getAsJsonArray();
			for(JsonElement jsonElement : jsonArray)
			{
				paths.add(new DAPExceptionPathSegment(jsonElement.getAsJsonObject()));
			}
			setPath(paths.toArray(new DAPExceptionPathSegment[paths.size()]));
		}

		if(jsonObj.get("breakMode") != null)
		{
			// A breakMode string for which getBreakMode returns null is dropped, so the key is
			// left out instead of being written as null.
			if(DAPExceptionBreakMode.getBreakMode(jsonObj.get("breakMode").getAsString())!= null)
			{
				setBreakMode(DAPExceptionBreakMode.getBreakMode(jsonObj.get("breakMode").getAsString()));
			}
		}
	}

	/*
	 * A path that selects a single or multiple exceptions in a tree. If path is
	 * missing, the whole tree is selected. By convention the first segment of the
	 * path is a category that is used to group exceptions in the UI.
	 */
	public void setPath(DAPExceptionPathSegment[] paths) 
	{
		// An empty input still writes an empty "path" array. To keep the whole tree selected, this
		// setter must not be called at all.
		JsonArray array = new JsonArray();
		for (DAPExceptionPathSegment path : paths) 
		{
			array.add(path.getAsJsonObject());
		}
		getAsJsonObject().add("path", array);
	}

	/*
	 * Condition when a thrown exception should result in a break.
	 */
	public void setBreakMode(DAPExceptionBreakMode breakMode) 
	{
		getAsJsonObject().addProperty("breakMode", breakMode.toString());
	}
}
