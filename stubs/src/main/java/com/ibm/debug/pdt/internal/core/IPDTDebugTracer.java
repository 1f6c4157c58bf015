// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.ThreadEvent;

/**
 * Traces what happens to a debug target. traceThreadAction is called before the stop that a
 * thread action causes, with 0 step debug, 1 step into, 2 step over, 3 step return, 7 goto, or
 * another code for any other action (run, halt); the stand-in calls no other method.
 */
public interface IPDTDebugTracer
{
	void traceThreadAction(DebuggeeThread thread, short action);

	void traceThreadEvent(ThreadEvent event);

	void traceUserAction(Object element, short action, String[] values);

	void traceFork(DebuggeeThread thread, short action);
}
