/*
 * Supplies SQL variables for a stack frame, plus a host name and IP address.
 */
package com.ibm.debug.pdt.daas.internal.application;

import com.ibm.debug.pdt.daas.internal.dap.model.DAPVariable;
import com.ibm.debug.pdt.internal.core.model.StackFrame;

public interface IDB2DebugTarget {

	public DAPVariable[] getSQLVariables(StackFrame stackFrame);

	public String getHostName();

	public String getIpAddress();

}
