// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core;

/** Labels shown for values. */
public class PICLLabels
{
	public static final String debug_element_unknown = "<unknown>"; //$NON-NLS-1$
	public static final String picl_value_error_no_value_available = "<no value available>"; //$NON-NLS-1$
}
