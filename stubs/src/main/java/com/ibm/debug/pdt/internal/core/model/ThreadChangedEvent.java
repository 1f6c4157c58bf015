// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Not sent by the stand-in: a stop or end is sent instead. */
public class ThreadChangedEvent extends ThreadEvent
{
	public ThreadChangedEvent(DebuggeeThread thread)
	{
		super(thread);
	}
}
