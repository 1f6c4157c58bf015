// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;

/** A breakpoint at the entry of a routine. */
public abstract class EntryBreakpoint extends Breakpoint
{
	private final String fFunction;

	protected EntryBreakpoint(PDTDebugTarget target, int engineId, String condition, int hitCount,
			EPDC_Request.EProperty property, String function)
	{
		super(target, engineId, condition, hitCount, property);
		fFunction = function;
	}

	public String getFunctionName()
	{
		return fFunction;
	}

	/** The hit count: 0 stops on every hit, N from the Nth hit on. */
	public int getToVal()
	{
		return fHitCount;
	}
}
