// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Sent after each stop, after the thread's stop. */
public class ProcessStoppedEvent
{
}
