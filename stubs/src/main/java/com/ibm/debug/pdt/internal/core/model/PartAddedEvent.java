// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Not sent by the stand-in: each module has its one part from the start. */
public class PartAddedEvent extends PartEvent
{
	public PartAddedEvent(Part part)
	{
		super(part);
	}
}
