package com.ibm.debug.pdt.daas.internal.dap.model;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPItem;

/**
 * The Message of an error response. Its id is the number of a leading EQARDnnnn code, else 0.
 */
public class DAPMessage extends DAPItem
{
	/**
	 * A text of this service, shown to the user.
	 */
	public DAPMessage(String text)
	{
		this(text, true);
	}

	public DAPMessage(String text, boolean showUser)
	{
		JsonObject object = getAsJsonObject();
		object.addProperty("id", text != null && text.matches("EQARD\\d{4}.*") ? Integer.parseInt(text.substring(5, 9)) : 0);
		object.addProperty("format", text);
		object.addProperty("showUser", showUser);
	}

	/**
	 * An engine failure, not shown to the user unless asked.
	 */
	public DAPMessage(Exception e)
	{
		this(e, false);
	}

	public DAPMessage(Exception e, boolean showUser)
	{
		this(e.getMessage() != null ? e.getMessage() : e.toString(), showUser);
	}

	public String getMessage()
	{
		return getAsJsonObject().get("format").getAsString();
	}
}
