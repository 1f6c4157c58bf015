// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.core.breakpoints;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.Watchpoint;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;

/** A watch (data) breakpoint as the breakpoint manager holds it. */
public class PICLWatchBreakpoint extends Watchpoint
{
	public PICLWatchBreakpoint(PDTDebugTarget target, int engineId, String condition, int hitCount,
			EPDC_Request.EProperty property)
	{
		super(target, engineId, condition, hitCount, property);
	}
}
