// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

/** Sent when the thread stopped, with why. */
public class ThreadStoppedEvent extends ThreadEvent
{
	private final ProcessStopInfo fStopInfo;

	public ThreadStoppedEvent(DebuggeeThread thread, ProcessStopInfo stopInfo)
	{
		super(thread);
		fStopInfo = stopInfo;
	}

	public ProcessStopInfo getStopInfo()
	{
		return fStopInfo;
	}
}
