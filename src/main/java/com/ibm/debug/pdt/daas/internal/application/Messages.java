/*
 * Holds the service's user-facing message texts as public static strings. Other classes read them
 * directly, e.g. Messages.EQARD1040, and fill their placeholders with NLS.bind. The static block
 * loads them all once, when the class is first used.
 */
package com.ibm.debug.pdt.daas.internal.application;

import org.eclipse.osgi.util.NLS;

/**
 * The EQARD messages. NLS fills each field from the messages bundle key of the same name; a text
 * passed to NLS.bind needs '' for an apostrophe.
 */
public class Messages extends NLS
{
	/**
	 * Base name of the properties bundle that NLS reads; moving or renaming that file without
	 * changing this string leaves the fields without their texts.
	 */
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.daas.internal.application.messages"; //$NON-NLS-1$

	/**
	 * NLS matches each field to a bundle key of exactly the same name and assigns it by
	 * reflection, so the fields stay public, static and non-final.
	 */
	public static String EQARD1000;
	public static String EQARD1001;
	public static String EQARD1002;
	public static String EQARD1003;
	public static String EQARD1004;
	public static String EQARD1005;
	public static String EQARD1006;
	public static String EQARD1007;
	public static String EQARD1008;
	public static String EQARD1009;
	public static String EQARD1010;
	public static String EQARD1011;
	public static String EQARD1012;
	public static String EQARD1013;
	public static String EQARD1016;
	public static String EQARD1017;
	public static String EQARD1018;
	public static String EQARD1020;
	public static String EQARD1021;
	public static String EQARD1022;
	public static String EQARD1023;
	public static String EQARD1025;
	public static String EQARD1026;
	public static String EQARD1031;
	public static String EQARD1032;
	public static String EQARD1033;
	public static String EQARD1034;
	public static String EQARD1035;
	public static String EQARD1036;
	public static String EQARD1038;
	public static String EQARD1039;
	public static String EQARD1040;
	public static String EQARD1041;
	public static String EQARD1042;
	public static String EQARD1043;
	public static String EQARD1044;
	public static String EQARD1045;
	public static String EQARD1050;
	public static String EQARD1055;
	public static String EQARD1056;
	public static String EQARD1057;
	public static String EQARD1058;
	public static String EQARD1060;
	public static String EQARD1068;
	public static String EQARD1070;
	public static String EQARD1071;
	public static String EQARD1072;

	static
	{
		// Runs on first access to the class, so every field has been assigned before any caller
		// can read it.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
