// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** A request the engine does not support. */
public class EngineRequestUnsupportedException extends EngineRequestException
{
	private static final long serialVersionUID = 1L;

	public EngineRequestUnsupportedException(String message)
	{
		super(message);
	}
}
