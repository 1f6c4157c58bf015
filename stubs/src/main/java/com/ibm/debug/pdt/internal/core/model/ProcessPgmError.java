// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Lines the program wrote as errors. */
public class ProcessPgmError
{
	private final String[] fLines;

	public ProcessPgmError(String[] lines)
	{
		fLines = lines;
	}

	public String[] getLines()
	{
		return fLines;
	}
}
