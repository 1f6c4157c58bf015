// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;

/** A breakpoint that stops when a statement changes a variable. */
public abstract class Watchpoint extends Breakpoint
{
	protected Watchpoint(PDTDebugTarget target, int engineId, String condition, int hitCount,
			EPDC_Request.EProperty property)
	{
		super(target, engineId, condition, hitCount, property);
	}
}
