// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.epdc;

import com.ibm.debug.pdt.internal.core.model.Breakpoint;

/** Why the program stopped. The reason codes are those of daas.standin.Program's stop reasons. */
public class ProcessStopInfo
{
	private final int fReason;
	private final Breakpoint[] fBreakpointsHit;
	private final String fExceptionMsg;

	public ProcessStopInfo(int reason, Breakpoint[] breakpointsHit, String exceptionMsg)
	{
		fReason = reason;
		fBreakpointsHit = breakpointsHit;
		fExceptionMsg = exceptionMsg;
	}

	public int getReason()
	{
		return fReason;
	}

	public Breakpoint[] getBreakpointsHit()
	{
		return fBreakpointsHit;
	}

	public String getExceptionMsg()
	{
		return fExceptionMsg;
	}

	public boolean isExceptionMsgSet()
	{
		return fExceptionMsg != null;
	}

	public boolean isStoppedByBreakpoint()
	{
		return fReason == 1 || fReason == 2;
	}

	public boolean isStoppedByException()
	{
		return fReason >= 5 && fReason <= 8;
	}

	/** The stand-in's programs start no others. */
	public boolean isStoppedByExec()
	{
		return false;
	}

	public boolean isStoppedByFork()
	{
		return false;
	}

	/** A stop never comes from the end: the end is reported as the process ending. */
	public boolean isEnded()
	{
		return false;
	}
}
