package com.ibm.debug.pdt.daas.internal.dap;

import com.google.gson.JsonObject;

/**
 * A representation of the DAP specification. DAPProtocolMessage is a simple wrapper around the
 * JsonObject found in the GSON library.
 */
public abstract class DAPProtocolMessage extends DAPItem
{
	public enum MESSAGE_TYPE
	{
		REQUEST, RESPONSE, EVENT, UNKNOWN
	}

	protected DAPSession fDapSession;

	/**
	 * Create a DAPProtocolMessage wrapping a GSON JsonObject
	 * 
	 * @param json JSON to wrap
	 * @param session DAPSession to associate with this DAPProtocolMessage
	 */
	protected DAPProtocolMessage(JsonObject json, DAPSession session)
	{
		super(json);
		assert (json != null);
		fDapSession = session;
	}

	/**
	 * Return the sequence number
	 * 
	 * @return the sequence number
	 */
	public int getSequence()
	{
		return getAsJsonObject().get("seq").getAsInt(); //$NON-NLS-1$
	}

	/**
	 * Return the MESSAGE_TYPE
	 * 
	 * @return the MESSAGE_TYPE
	 */
	public MESSAGE_TYPE getType()
	{
		String type = getAsJsonObject().get("type").getAsString(); //$NON-NLS-1$

		switch (type)
		{
			case "request": //$NON-NLS-1$
				return MESSAGE_TYPE.REQUEST;
			case "response": //$NON-NLS-1$
				return MESSAGE_TYPE.RESPONSE;
			case "event": //$NON-NLS-1$
				return MESSAGE_TYPE.EVENT;
		}
		return MESSAGE_TYPE.UNKNOWN;
	}

	/**
	 * Set the sequence number
	 * 
	 * @param sequence sequence number to set
	 */
	public void setSequence(int sequence)
	{
		getAsJsonObject().addProperty("seq", sequence); //$NON-NLS-1$
	}
}
