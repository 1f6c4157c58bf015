package com.ibm.debug.pdt.daas.internal.dap;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * A representation of the DAP specification. A DAPProtocolMessageWithBody is a DAP element
 * that includes a DAP body element.
 */
public abstract class DAPProtocolMessageWithBody extends DAPProtocolMessage
{
	/**
	 * Cache of the body JsonObject
	 */
	private JsonObject fBody;

	/**
	 * Create a DAPProtocolMessageWithBody
	 * 
	 * @param json JSON element to wrap
	 * @param session DAPSession to associate with this DAPProtocolMessageWithBody
	 */
	protected DAPProtocolMessageWithBody(JsonObject json, DAPSession session)
	{
		super(json, session);
	}

	/**
	 * Set the body as a JsonNull instance
	 */
	protected void setBodyAsNull()
	{
		getAsJsonObject().add("body", JsonNull.INSTANCE); //$NON-NLS-1$
	}

	/**
	 * Set the body as a String
	 * 
	 * @param body String to set as body
	 */
	protected void setBody(String body)
	{
		getAsJsonObject().addProperty("body", body); //$NON-NLS-1$
	}

	/**
	 * Set the body as a number
	 * 
	 * @param body to set as body
	 */
	protected void setBody(Number body)
	{
		getAsJsonObject().addProperty("body", body); //$NON-NLS-1$
	}

	/**
	 * Set the body as an int
	 * 
	 * @param body int to set as body
	 */
	protected void setBody(int body)
	{
		getAsJsonObject().addProperty("body", body); //$NON-NLS-1$
	}

	/**
	 * Set the body as a boolean
	 * 
	 * @param body boolean to set as body
	 */
	protected void setBody(boolean body)
	{
		getAsJsonObject().addProperty("body", body); //$NON-NLS-1$
	}

	/**
	 * Set the body as a JsonObject
	 * 
	 * @param bodyObject JsonObject to set as body
	 */
	protected void setBody(JsonObject bodyObject)
	{
		getAsJsonObject().add("body", bodyObject); //$NON-NLS-1$
	}

	/**
	 * Return the body as a JsonObject
	 * 
	 * @return the body as a JsonObject
	 */
	protected JsonObject getBodyObject()
	{
		if (fBody == null)
		{
			fBody = new JsonObject();
			setBody(fBody);
		}
		return fBody;
	}

	/**
	 * Set the body as a JsonArray
	 * 
	 * @param bodyArray JsonArray to set as body
	 */
	protected void setBody(JsonArray bodyArray)
	{
		getAsJsonObject().add("body", bodyArray); //$NON-NLS-1$
	}
}
