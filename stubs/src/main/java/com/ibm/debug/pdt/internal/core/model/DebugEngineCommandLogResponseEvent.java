// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** The output of a command sent to the engine's command log. */
public class DebugEngineCommandLogResponseEvent
{
	private final String[] fLines;

	public DebugEngineCommandLogResponseEvent(String[] lines)
	{
		fLines = lines;
	}

	public String[] getResponseLines()
	{
		return fLines;
	}
}
