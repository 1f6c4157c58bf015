// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Lines the program wrote. */
public class ProcessPgmOutput
{
	private final String[] fLines;

	public ProcessPgmOutput(String[] lines)
	{
		fLines = lines;
	}

	public String[] getLines()
	{
		return fLines;
	}
}
