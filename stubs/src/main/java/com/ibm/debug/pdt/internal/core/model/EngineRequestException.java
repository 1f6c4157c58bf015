// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** A request the engine refused; the message says why. */
public class EngineRequestException extends Exception
{
	private static final long serialVersionUID = 1L;

	public EngineRequestException(String message)
	{
		super(message);
	}
}
