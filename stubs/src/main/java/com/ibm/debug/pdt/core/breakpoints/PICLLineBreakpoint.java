// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.core.breakpoints;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.LineBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;

/** A line breakpoint as the breakpoint manager holds it. */
public class PICLLineBreakpoint extends LineBreakpoint
{
	private final String fFileName;

	public PICLLineBreakpoint(PDTDebugTarget target, int engineId, String condition, int hitCount,
			EPDC_Request.EProperty property, Location location, String fileName)
	{
		super(target, engineId, condition, hitCount, property, location);
		fFileName = fileName;
	}

	/** The file name without its extension, as the breakpoint was set. */
	public String getFileName()
	{
		return fFileName;
	}
}
