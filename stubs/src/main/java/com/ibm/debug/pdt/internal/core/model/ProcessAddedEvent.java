// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Sent once the process exists. */
public class ProcessAddedEvent
{
	private final DebuggeeProcess fProcess;

	public ProcessAddedEvent(DebuggeeProcess process)
	{
		fProcess = process;
	}

	public DebuggeeProcess getProcess()
	{
		return fProcess;
	}
}
