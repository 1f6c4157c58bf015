// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core;

/** The optional parts of a breakpoint request: its condition and its hit count. */
public class OptionalBreakpointData
{
	final String fCondition;
	final int fToValue;

	/**
	 * toValue is the hit count: 0 stops on every hit, N from the Nth on. The label, the other
	 * frequencies and the flags are not used by the stand-in's engine.
	 */
	public OptionalBreakpointData(String condition, String label, int flags, int fromValue, int everyValue, int toValue,
			boolean deferred)
	{
		fCondition = condition;
		fToValue = toValue;
	}
}
