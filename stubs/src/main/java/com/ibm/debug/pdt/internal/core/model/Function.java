// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** A routine of a part: the label that starts it. */
public class Function
{
	private final String fName;

	Function(String name)
	{
		fName = name;
	}

	public String getName()
	{
		return fName;
	}
}
