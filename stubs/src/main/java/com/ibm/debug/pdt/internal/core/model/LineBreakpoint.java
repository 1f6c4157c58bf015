// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;

/** A breakpoint on a source line. */
public abstract class LineBreakpoint extends LocationBreakpoint
{
	protected LineBreakpoint(PDTDebugTarget target, int engineId, String condition, int hitCount,
			EPDC_Request.EProperty property, Location location)
	{
		super(target, engineId, condition, hitCount, property, location);
	}
}
