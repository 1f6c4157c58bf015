// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.launch;

/** Startup info that carries the program name. */
public interface IPICLLoadInfo
{
	String getProgramName();

	void setProgramName(String name);
}
