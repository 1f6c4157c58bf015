// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Sent when the engine ended with its program. */
public class DebugEngineTerminatedEvent
{
	private final DebugEngine fEngine;

	public DebugEngineTerminatedEvent(DebugEngine engine)
	{
		fEngine = engine;
	}

	public DebugEngine getDebugEngine()
	{
		return fEngine;
	}
}
