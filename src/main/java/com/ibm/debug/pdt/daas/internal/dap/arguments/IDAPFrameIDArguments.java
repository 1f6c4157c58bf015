/*
 * Implemented by argument wrappers that report a stack frame ID, such as
 * DAPSetExpressionArguments.
 */
package com.ibm.debug.pdt.daas.internal.dap.arguments;

public interface IDAPFrameIDArguments {
	public int getFrameId();
}
