// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.launch;

import com.ibm.debug.pdt.internal.core.EngineParameters;

/** Startup info of an engine that attaches to a running program; a load info too, so the program name is kept. */
public class PICLAttachInfo extends PICLLoadInfo
{
	public PICLAttachInfo(EngineParameters parms)
	{
		super(parms);
	}

	@Override
	public boolean isAttach()
	{
		return true;
	}
}
