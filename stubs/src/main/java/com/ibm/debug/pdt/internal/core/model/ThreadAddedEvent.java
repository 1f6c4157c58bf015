// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Sent once the thread exists. */
public class ThreadAddedEvent extends ThreadEvent
{
	public ThreadAddedEvent(DebuggeeThread thread)
	{
		super(thread);
	}
}
