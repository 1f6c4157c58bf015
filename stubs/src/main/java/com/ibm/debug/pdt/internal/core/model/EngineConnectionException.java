// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** The connection to the engine failed. Not thrown by the stand-in, whose engine runs here. */
public class EngineConnectionException extends Exception
{
	private static final long serialVersionUID = 1L;
}
