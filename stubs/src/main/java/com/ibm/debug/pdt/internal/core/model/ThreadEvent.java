// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Base of the thread events. */
public class ThreadEvent
{
	private final DebuggeeThread fThread;

	public ThreadEvent(DebuggeeThread thread)
	{
		fThread = thread;
	}

	public DebuggeeThread getThread()
	{
		return fThread;
	}
}
