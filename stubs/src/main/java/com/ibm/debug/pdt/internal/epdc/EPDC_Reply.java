// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.epdc;

/** The engine's reply to a request. */
public class EPDC_Reply
{
	private final int fReturnCode;
	private final String fMessageText;

	public EPDC_Reply(int returnCode, String messageText)
	{
		fReturnCode = returnCode;
		fMessageText = messageText;
	}

	public int getReturnCode()
	{
		return fReturnCode;
	}

	/** The engine's message, or null. */
	public String getMessageText()
	{
		return fMessageText;
	}
}
