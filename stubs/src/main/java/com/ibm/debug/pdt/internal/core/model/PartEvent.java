// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Base of the part events. */
public class PartEvent
{
	private final Part fPart;

	public PartEvent(Part part)
	{
		fPart = part;
	}

	public Part getPart()
	{
		return fPart;
	}
}
