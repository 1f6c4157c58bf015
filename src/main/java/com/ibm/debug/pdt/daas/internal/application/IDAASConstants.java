/*
 * Shared constants for the DAAS application: command-line parameter names, trace file name
 * patterns, default values, and enums for argument value rules and timeout actions.
 * COMMAND_ARGUMENTS pairs each command-line parameter name with whether it takes a value, and
 * validModes lists the accepted mode names. Classes implement this interface so they can use the
 * names unqualified.
 */
package com.ibm.debug.pdt.daas.internal.application;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Common constants used by the DAAS application.
 */
interface IDAASConstants {

	/**
	 * Whether a command-line argument must, may or must not be followed by a value.
	 */
	enum VALUE_OPTION {
		VALUE_NOT_REQUIRED, VALUE_REQUIRED, VALUE_OPTIONAL;
	};

	/**
	 * DAASSessionTimeoutThread compares these names, ignoring case, with the sessionTimeoutAction
	 * parameter; DISCONNECT is its default.
	 */
	enum SESSION_TIMEOUT_ACTION {
		TERMINATE, TERMINATE_ABEND, DISCONNECT
	};

	/**
	 * A named command-line argument. The one-argument constructor marks it internal and leaves the
	 * value option null, as does the no-argument constructor, so the three isRequired-style checks
	 * throw NullPointerException on such an argument.
	 */
	class Argument {

		private String fName = "";
		private VALUE_OPTION fValueOption;
		private boolean fInternal = false;

		public Argument() {
			fName = "";
		}

		public Argument(String name, VALUE_OPTION valueOption) {
			fName = name;
			fValueOption = valueOption;
		}

		public Argument(String name) {
			fName = name;
			fInternal = true;
		}
		
		public boolean isRequired() {
			return fValueOption.equals(VALUE_OPTION.VALUE_REQUIRED);
		}

		public boolean isOptional() {
			return fValueOption.equals(VALUE_OPTION.VALUE_OPTIONAL);
		}

		public boolean isNotRequired() {
			return fValueOption.equals(VALUE_OPTION.VALUE_NOT_REQUIRED);
		}

		public String getName() {
			return fName;
		}

		public boolean isInternal() {
			return fInternal;
		}
	};

	/**
	 * Empty string constant.
	 */
	String EMPTY = "";//$NON-NLS-1$

	Integer EXIT_ERROR = -1;

	Integer[] EMPTYPORTS = new Integer[0];

	/**
	 * System line separator
	 */
	public String SEPARATOR = System.getProperty("line.separator"); //$NON-NLS-1$

	/**
	 * Format patterns with two %s slots that the caller fills.
	 */
	String EPDC_TRACE_FILE_NAME = "PDT_DAAS_%s_%s_EPDC";

	String DAP_TRACE_FILE_NAME = "PDT_DAAS_%s_%s_DAP";
	
	String DAP_LOG_FILE_NAME = "PDT_DAAS_%s_%s_LOG";

	String SESSION_TRACE_FILE = "SESSION";

	String SYSTEM_PROPERTY_DEFAULT_VARIABLES_FILTER = "DEFAULT_VARIABLES_FILTER"; //$NON-NLS-1$

	String SYSTEM_PROPERTY_ADVERTISE_PORT_CONFIG = "ADVERTISE_PORT_CONFIG"; //$NON-NLS-1$

	public static final int DEFAULT_PORT = 8001;

	public static final int DEFAULT_REQUEST_TIMEOUT = 0;

	String PARAM_HELP = "help"; //$NON-NLS-1$

	String PARAM_PORT = "port"; //$NON-NLS-1$

	String PARAM_SECURE_PORT = "secureport"; //$NON-NLS-1$

	String PARAM_LOCAL_CONNECT_ONLY = "localonly"; //$NON-NLS-1$

	String PARAM_SECURE_DAEMON_KEYSTORE = "keystore"; //$NON-NLS-1$

	String PARAM_SECURE_DAEMON_KEYSTORE_PASSWORD = "keystorepassword"; //$NON-NLS-1$

	String PARAM_PRINT_PARMS = "printparms"; //$NON-NLS-1$

	String PARAM_TRACE = "trace"; //$NON-NLS-1$

	String PARAM_LOGDIR = "logDir"; //$NON-NLS-1$

	String PARAM_REQUEST_TIMEOUT = "requestTimeout"; //$NON-NLS-1$

	String PARAM_SESSION_TIMEOUT = "sessionTimeout"; //$NON-NLS-1$

	String PARAM_SESSION_TIMEOUT_ACTION = "sessionTimeoutAction"; //$NON-NLS-1$

	String PARAM_CC_OPTIONS = "ccoptions";

  String DB2 = "DB2";

  String RIT = "RIT";

  String DEBUG = "DEBUG";

	String CC = "CC";

	String ANY = "ANY";

	/**
	 * Carries a leading dash, unlike the other parameter names, and is not listed in
	 * COMMAND_ARGUMENTS.
	 */
	public static final String PARAM_ACCEPT_PARMS = "-Iacceptparms";

	public static final String PARAM_ENFORCE_USER = "IenforceUser"; //$NON-NLS-1$ 

	String PARAM_MODE = "Imode"; //$NON-NLS-1$ 

	String PARAM_SHUTDOWN = "shutdown"; //$NON-NLS-1$

	/**
	 * Every entry uses the two-argument constructor, so none is internal and each has a value
	 * option. Only shutdown takes an optional value, and localonly, help and printparms take none.
	 */
	public static Argument[] COMMAND_ARGUMENTS = {
			new Argument(PARAM_PORT, VALUE_OPTION.VALUE_REQUIRED),
			new Argument(PARAM_SECURE_PORT, VALUE_OPTION.VALUE_REQUIRED),
			new Argument(PARAM_LOCAL_CONNECT_ONLY, VALUE_OPTION.VALUE_NOT_REQUIRED),
			new Argument(PARAM_HELP, VALUE_OPTION.VALUE_NOT_REQUIRED),
			new Argument(PARAM_PRINT_PARMS, VALUE_OPTION.VALUE_NOT_REQUIRED),
			new Argument(PARAM_ENFORCE_USER, VALUE_OPTION.VALUE_REQUIRED),
			new Argument(PARAM_TRACE, VALUE_OPTION.VALUE_REQUIRED),
			new Argument(PARAM_LOGDIR, VALUE_OPTION.VALUE_REQUIRED),
			
			new Argument(PARAM_SHUTDOWN, VALUE_OPTION.VALUE_OPTIONAL),

			new Argument(PARAM_REQUEST_TIMEOUT, VALUE_OPTION.VALUE_REQUIRED),
			new Argument(PARAM_SESSION_TIMEOUT, VALUE_OPTION.VALUE_REQUIRED),
			new Argument(PARAM_SESSION_TIMEOUT_ACTION, VALUE_OPTION.VALUE_REQUIRED),
			new Argument(PARAM_MODE, VALUE_OPTION.VALUE_REQUIRED),
			new Argument(PARAM_CC_OPTIONS, VALUE_OPTION.VALUE_REQUIRED),
			new Argument(PARAM_SECURE_DAEMON_KEYSTORE, VALUE_OPTION.VALUE_REQUIRED),
			new Argument(PARAM_SECURE_DAEMON_KEYSTORE_PASSWORD, VALUE_OPTION.VALUE_REQUIRED)
			};

	/**
	 * contains on this set matches mode names exactly, including case.
	 */
	public static Set<String> validModes = new HashSet<String>(Arrays.asList(new String[] {DB2, RIT, DEBUG, CC, ANY}));
}
