// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.core.breakpoints;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;

/** An entry (function) breakpoint as the breakpoint manager holds it. */
public class PICLEntryBreakpoint extends EntryBreakpoint
{
	public PICLEntryBreakpoint(PDTDebugTarget target, int engineId, String condition, int hitCount,
			EPDC_Request.EProperty property, String function)
	{
		super(target, engineId, condition, hitCount, property, function);
	}
}
