// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.StackFrame;

/** Stands in for a missing frame: it has no id, location, locals or registers. */
public class EmptyStackFrame extends StackFrame
{
	public EmptyStackFrame(DebuggeeThread thread, DebugEngine engine)
	{
		super(thread, null);
	}
}
