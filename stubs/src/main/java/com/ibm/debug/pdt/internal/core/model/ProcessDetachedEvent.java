// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Sent when the target disconnects; the program stays parked. */
public class ProcessDetachedEvent
{
}
