/*
 * Lists the DAP data breakpoint access types and parses their exact names.
 */
package com.ibm.debug.pdt.daas.internal.dap.model;

public enum DAPDataBreakpointAccessType {
	read, write, readWrite;

	/**
	 * The match is case-sensitive; null or unknown text such as "Read" returns null.
	 */
	public static DAPDataBreakpointAccessType getAccessType(String type) {
		for (DAPDataBreakpointAccessType accessType : DAPDataBreakpointAccessType.values()) {
			if (type != null && type.equals(accessType.toString())) {
				return accessType;
			}
		}
		return null;
	};
}
