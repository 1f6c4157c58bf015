// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Sent when a breakpoint was created. */
public class BreakpointAddedEvent
{
	private final Breakpoint fBreakpoint;

	public BreakpointAddedEvent(Breakpoint breakpoint)
	{
		fBreakpoint = breakpoint;
	}

	public Breakpoint getBreakpoint()
	{
		return fBreakpoint;
	}
}
