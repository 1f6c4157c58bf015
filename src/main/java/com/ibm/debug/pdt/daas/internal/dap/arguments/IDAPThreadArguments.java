/*
 * Shared by argument wrappers that name a target thread, such as step, skip and stackTrace.
 */
package com.ibm.debug.pdt.daas.internal.dap.arguments;

public interface IDAPThreadArguments {
	public int getThreadId();
}
