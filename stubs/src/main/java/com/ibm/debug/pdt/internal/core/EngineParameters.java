// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core;

/** What a debug engine told about itself. */
public class EngineParameters
{
	protected String fStartupKey;

	/** No engine here sends a title. */
	public String getTitle()
	{
		return null;
	}

	/** The engine's handshake strings joined by commas: user, program name, profile UUID, LOAD or ATTACH. */
	public String getStartupKey()
	{
		return fStartupKey;
	}

	/** No engine here sends attributes. */
	public String getAttribute(String name)
	{
		return null;
	}
}
