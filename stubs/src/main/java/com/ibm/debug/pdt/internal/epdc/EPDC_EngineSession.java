// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.epdc;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;

/**
 * What the engine supports, as it reports it. The stand-in engine implements halt, steps, jump,
 * conditional, hit-count and entry breakpoints, global monitoring, registers and multiple
 * requests, but not skip.
 */
public class EPDC_EngineSession
{
	private byte fTerminateType;

	private final PDTDebugTarget fTarget;

	public EPDC_EngineSession(PDTDebugTarget target)
	{
		fTarget = target;
	}

	/** The stand-in's engine answers at once, so no request can time out; the setting is only traced. */
	public void setConnectionTimeout(int seconds)
	{
		fTarget.trace("-> connection timeout " + seconds); //$NON-NLS-1$
	}

	/** 2 ends the program as an abend. */
	public void setTerminateType(byte type)
	{
		fTerminateType = type;
	}

	public byte getTerminateType()
	{
		return fTerminateType;
	}

	public boolean supportsHalt()
	{
		return true;
	}

	public boolean supportsStepInto()
	{
		return true;
	}

	public boolean supportsStepOver()
	{
		return true;
	}

	public boolean supportsStepReturn()
	{
		return true;
	}

	public boolean supportsJumpToLocation()
	{
		return true;
	}

	public boolean supportsSkipNext()
	{
		return false;
	}

	public boolean supportsExpressionOnConditionalBkp()
	{
		return true;
	}

	public boolean supportsFreqOnConditionalBkp()
	{
		return true;
	}

	public boolean supportsFunctionBreakpoints()
	{
		return true;
	}

	public boolean supportsSourceEntryBreakpoint()
	{
		return true;
	}

	public boolean supportsMonitorGlobalList()
	{
		return true;
	}

	public boolean supportsRegisters()
	{
		return true;
	}

	public boolean supportsMultipleRequests()
	{
		return true;
	}
}
