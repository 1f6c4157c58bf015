// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** A type of the stand-in language. */
public class Type
{
	private final String fLabel;

	Type(String label)
	{
		fLabel = label;
	}

	public String getLabel()
	{
		return fLabel;
	}
}
