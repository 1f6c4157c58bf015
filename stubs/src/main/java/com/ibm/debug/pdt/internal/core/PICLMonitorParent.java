// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.ExprNode;

/** Holds the monitored expressions of a target, as ExprNodes. */
public class PICLMonitorParent extends PDTDebugElement
{
	PICLMonitorParent(PDTDebugTarget target)
	{
		super(target);
	}

	public void add(ExprNode monitor)
	{
		fChildren.add(monitor);
	}
}
