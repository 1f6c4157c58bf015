/*
 * Holds translated UI strings loaded through Eclipse NLS. On class load, the static block calls
 * NLS.initializeMessages, which fills each public static String field from the labels bundle entry
 * whose key matches the field name. A key must match its field name exactly, or that field does
 * not get the bundle text.
 */
package com.ibm.debug.pdt.daas.internal.application;

import org.eclipse.osgi.util.NLS;

public class Labels extends NLS {

	/**
	 * Resolved as labels.properties in this package, with locale variants taking precedence.
	 */
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.daas.internal.application.labels"; //$NON-NLS-1$

	public static String PAUSE_GOTO;
	public static String PAUSE_STEP_DEBUG;
	public static String PAUSE_STEP_INTO;
	public static String PAUSE_STEP_OVER;
	public static String PAUSE_STEP_RETURN;
	public static String PAUSE_EXCEPTION;
	public static String PAUSE_SINGLE_BREAKPOINT;
	public static String PAUSE_BREAKPOINTS;
	public static String PAUSE_EXEC;
	public static String PAUSE_FORK;
	public static String PAUSE_PROCESS;
	public static String PAUSE_PRE_SQL;
	public static String PAUSE_POST_SQL;
	public static String PAUSE_POST_SQL_WITH_DATA;
	public static String PROGRAM;
	public static String LOCALS;
	public static String GLOBALS;
	public static String SESSION_ID;
	public static String STATE;
	public static String PARKED;
	public static String USER;
	public static String ACTIVE;
	public static String REGISTERS;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Labels.class);
	}

}
