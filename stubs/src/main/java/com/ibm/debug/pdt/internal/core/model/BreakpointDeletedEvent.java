// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Not sent by the stand-in: its breakpoints are deleted only on request, which the requester knows. */
public class BreakpointDeletedEvent
{
	private final Breakpoint fBreakpoint;

	public BreakpointDeletedEvent(Breakpoint breakpoint)
	{
		fBreakpoint = breakpoint;
	}

	public Breakpoint getBreakpoint()
	{
		return fBreakpoint;
	}
}
