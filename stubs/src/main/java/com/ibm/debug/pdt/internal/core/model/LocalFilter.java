// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** A filter the engine offers for the locals it shows; enabling it changes them. */
public class LocalFilter
{
	private final DebugEngine fEngine;
	private final String fLabel;

	LocalFilter(DebugEngine engine, String label)
	{
		fEngine = engine;
		fLabel = label;
	}

	public String getFilterLabel()
	{
		return fLabel;
	}

	public void setEnabled(boolean enabled)
	{
		fEngine.fProgram.setFilterEnabled(fLabel, enabled);
	}
}
