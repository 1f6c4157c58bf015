// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** A global of the program; its value is got by evaluating its expression, its name. */
public class GlobalVariable
{
	private final String fName;

	GlobalVariable(String name)
	{
		fName = name;
	}

	public String getName()
	{
		return fName;
	}

	public String getExpression()
	{
		return fName;
	}
}
