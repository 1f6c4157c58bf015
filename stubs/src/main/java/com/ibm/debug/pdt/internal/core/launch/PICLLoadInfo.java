// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.launch;

import com.ibm.debug.pdt.internal.core.EngineParameters;

/** Startup info of an engine that loads its program. */
public class PICLLoadInfo extends PICLAbstractStartupInfo implements IPICLLoadInfo
{
	private String fProgramName;

	public PICLLoadInfo(EngineParameters parms)
	{
		super(parms);
	}

	public String getProgramName()
	{
		return fProgramName;
	}

	public void setProgramName(String name)
	{
		fProgramName = name;
	}
}
