// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** The stand-in engine's one language, with one type. */
public class Language
{
	static final int ID = 1;
	static final Language STANDIN = new Language();
	private final Type fType = new Type("data"); //$NON-NLS-1$

	/** The engine client sends its file names with their extension, so nothing is appended. */
	public String appendFileExtension(String name)
	{
		return name;
	}

	public Type getType(int index)
	{
		return fType;
	}
}
