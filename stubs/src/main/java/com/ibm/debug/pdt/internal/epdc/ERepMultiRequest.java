// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.epdc;

/** The reply to a multiple request: one reply per request, in order. */
public class ERepMultiRequest extends EPDC_Reply
{
	private final EPDC_Reply[] fReplies;

	public ERepMultiRequest(int returnCode, EPDC_Reply[] replies)
	{
		super(returnCode, null);
		fReplies = replies;
	}

	public EPDC_Reply[] getReplies()
	{
		return fReplies;
	}
}
