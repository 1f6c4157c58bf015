/*
 * Turns command-line arguments of the form -name or -name=value into a Properties set and checks
 * them. parse writes the arguments into a buffer and lets Properties.load split each one into key
 * and value. validate then drops or rejects unknown names, checks each value by argument name,
 * strips the leading dash and checks the port values, and validateArgumentCombinations checks
 * which arguments need one another. The accessors read dash-free keys, so they see the arguments
 * only after validate has run.
 */
package com.ibm.debug.pdt.daas.internal.application;

import com.ibm.debug.daemon.internal.core.CorePortUtility;

import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;

/**
 * Properties representation of the command line args
 */
public class DAASParameters extends Properties implements IDAASConstants {
	/**
	 * Default passed to System.getProperty so that a keystore or keystore password missing from
	 * the JVM system properties can be told apart from one set to any value, including an empty
	 * one.
	 */
	static final String NOT_DEFINED = "NOTDEFINED"; //$NON-NLS-1$

	private static final long serialVersionUID = -2018435344376707915L;

	static class DAASParseException extends Exception {
		private static final long serialVersionUID = -2018435344376707912L;

		public DAASParseException(String message) {
			super(message);
		}

		public DAASParseException(String message, Exception ex) {
			super(message, ex);
		}
	}

	/**
	 * Walks every loaded key. A name that getArgument cannot find is removed and, unless
	 * acceptParms is true, reported. A known name has its value checked and is stored again under
	 * its dash-free name, so -port=8001 ends as port=8001 and a bare -shutdown ends as shutdown
	 * set to DEFAULT_PORT. The untrimmed value is the one stored.
	 */
	private void validateParams(boolean acceptParms) throws DAASParseException {
		Enumeration<?> arguments = propertyNames();
		while (arguments.hasMoreElements()) {
			String arg = (String) arguments.nextElement();
			Argument argument = getArgument(arg);
			if (argument == null) {
				remove(arg);
				if (!acceptParms) {
					throw new DAASParseException(NLS.bind(Messages.EQARD1001, arg));
				}
			} else {
				String value = getProperty(arg);
				validateArgumentValue(argument, value);

				// strip off leading '-' for the real properties
				// change empty value of -shutdown to 8001 -- the default port for -shutdown
				if (arg.startsWith("-")) { //$NON-NLS-1$
					remove(arg);
					String argWithoutDash = arg.substring(1);
					if (argWithoutDash.equals("shutdown") && value.isEmpty()) { //$NON-NLS-1$
						setProperty(argWithoutDash, Integer.toString(DEFAULT_PORT));
					} else {
						setProperty(argWithoutDash, value);
					}
				}
			}
		}
	}

	/**
	 * Matches names exactly and case-sensitively against COMMAND_ARGUMENTS, ignoring one leading
	 * dash on the given key; returns null when nothing matches.
	 */
	private static Argument getArgument(String argument) {
		for (Argument arg : COMMAND_ARGUMENTS) {
			if (argument.startsWith("-")) {
				if (arg.getName().equals(argument.substring(1))) {
					return arg;
				}
			} else {
				if (arg.getName().equals(argument)) {
					return arg;
				}
			}
		}
		// not found
		return null;
	}

	/**
	 * Internal arguments skip every check. A required argument must have a non-empty value. The
	 * remaining checks are chosen by name, and the value is trimmed only for these checks.
	 */
	private static void validateArgumentValue(Argument arg, String value) throws DAASParseException {
		if (arg.isInternal()) {
			return;
		}
		if (arg.isRequired()) {
			if ((value == null) || value.isEmpty()) {
				throw new DAASParseException(NLS.bind(Messages.EQARD1002, arg.getName()));
			}
		}
		if (value != null) {
			value = value.trim();
		}

		switch (arg.getName()) {
		case "sessionTimeoutAction": //$NON-NLS-1$
			validateSessionTimeoutActionValue(arg, value);
			break;
		case "IenforceUser": //$NON-NLS-1$
			validateBooleanValue(arg, value);
			break;
		case "trace": //$NON-NLS-1$
			validateBooleanValue(arg, value);
			break;
		case "logDir": //$NON-NLS-1$
			validateDirectoryValue(arg, value);
			break;
		case "port": //$NON-NLS-1$
		case "secureport": //$NON-NLS-1$
			validatePortList(value);
			break;
		case "shutdown": //$NON-NLS-1$
			if (value != null && !value.isEmpty()) {
				// only validate port list if -shutdown=port is specified
				validatePortList(value);
			}
			break;
		case "ccoptions": //$NON-NLS-1$
			validateFile(arg, value);
			validateCCEnabled(arg);
			break;
		case "Imode": //$NON-NLS-1$
			validateModeValue(arg, value);
			break;
		case "requestTimeout": //$NON-NLS-1$
		case "sessionTimeout": //$NON-NLS-1$
			validateInteger(arg, value);
			break;
		default:
			validateBasicValue(arg, value);
			break;
		}
	}

	private static void validateCCEnabled(Argument arg) throws DAASParseException {
		Bundle ccPlugin = Platform.getBundle("com.ibm.debug.pdt.daas.cc"); //$NON-NLS-1$
		if (ccPlugin == null)
			throw new DAASParseException(NLS.bind(Messages.EQARD1005, arg.getName()));
	}

	private static void validateSessionTimeoutActionValue(Argument arg, String value) throws DAASParseException {
		if (!(value.equalsIgnoreCase(IDAASConstants.SESSION_TIMEOUT_ACTION.DISCONNECT.toString())
				|| value.equalsIgnoreCase(IDAASConstants.SESSION_TIMEOUT_ACTION.TERMINATE_ABEND.toString())
				|| value.equalsIgnoreCase(IDAASConstants.SESSION_TIMEOUT_ACTION.TERMINATE.toString()))) {
			throw new DAASParseException(NLS.bind(Messages.EQARD1038, arg.getName(), value));
		}
	}

	/**
	 * Rejects a mode that is not in validModes after upper-casing. It also rejects DB2 and RIT
	 * when the db2 bundle is absent, and CC when the code coverage bundle is absent.
	 */
	private static void validateModeValue(Argument arg, String value) throws DAASParseException {
		if (!validModes.contains(value.toUpperCase()) || (value.toUpperCase().equals("DB2") || value.toUpperCase().equals("RIT")) //$NON-NLS-1$ //$NON-NLS-2$
				&& Platform.getBundle("com.ibm.debug.pdt.daas.db2") == null //$NON-NLS-1$
				|| (value.toUpperCase().equals("CC") && (Platform.getBundle("com.ibm.debug.pdt.codecoverage.core") == null))) //$NON-NLS-1$ //$NON-NLS-2$
			throw new DAASParseException(NLS.bind(Messages.EQARD1038, arg.getName(), value));
	}

	/**
	 * Accepts only whole numbers of zero or more: "30" passes, while "-5", "abc" and an empty
	 * value all throw EQARD1039.
	 */
	private static void validateInteger(Argument arg, String value) throws DAASParseException {
		try {
			int intValue = Integer.parseInt(value);
			if (intValue < 0) {
				throw new DAASParseException(NLS.bind(Messages.EQARD1039, value, arg.getName()));
			}
		} catch (NumberFormatException nfe) {
			throw new DAASParseException(NLS.bind(Messages.EQARD1039, value, arg.getName()));
		}

	}

	private static void validateDirectoryValue(Argument arg, String value) throws DAASParseException {
		if (value != null) {
			File file = new File(value);
			if (!file.exists() || !file.isDirectory()) {
				throw new DAASParseException(NLS.bind(Messages.EQARD1036, value, arg.getName()));
			}
		}
	}

	/**
	 * Returns only when the path exists and is a regular file; a directory or a missing path
	 * throws EQARD1068.
	 */
	private static void validateFile(Argument arg, String value) throws DAASParseException {
		File file = new File(value);
		if (file.exists() && !file.isFile() == false) {
			return;
		}
		throw new DAASParseException(NLS.bind(Messages.EQARD1068, value, arg.getName()));
	}

	/**
	 * Accepts true or false in any letter case; anything else throws EQARD1009, including the
	 * empty value left by a bare -trace.
	 */
	private static void validateBooleanValue(Argument arg, String value) throws DAASParseException {
		if (!Boolean.parseBoolean(value) && !value.equalsIgnoreCase(Boolean.FALSE.toString())) {
			throw new DAASParseException(NLS.bind(Messages.EQARD1009, arg.getName()));
		}
	}

	// validate fails if a not-required argument has a value that is not 'true/false'
	private static void validateBasicValue(Argument arg, String value) throws DAASParseException {
		// The match here is case-sensitive, so a bare flag and flag=true pass while flag=TRUE is
		// rejected.
		if (arg.isNotRequired()) {
			if (value != null && !value.isEmpty() && !value.equals(Boolean.TRUE.toString())
					&& !value.equals(Boolean.FALSE.toString())) {
				throw new DAASParseException(NLS.bind(Messages.EQARD1003, arg.getName()));
			}
		} else if (arg.isRequired()) {
			if (value == null || value.isEmpty()) {
				throw new DAASParseException(NLS.bind(Messages.EQARD1002, arg.getName()));
			}
		}
	}

	/**
	 * A NumberFormatException from getPorts leaves EMPTYPORTS in place, so a badly formed list and
	 * a list with any count other than one both end in EQARD1004.
	 */
	private static Integer[] validatePortList(String value) throws DAASParseException {
		Integer[] ports = EMPTYPORTS;
		try {
			ports = CorePortUtility.getPorts(value);
		} catch (NumberFormatException e) {
			// burst through to check number of ports;
		}
		if (ports.length != 1) {
			throw new DAASParseException(NLS.bind(Messages.EQARD1004, value));
		}
		return ports;
	}

	/**
	 * With shutdown set, any other key fails. Otherwise sessionTimeoutAction needs sessionTimeout.
	 * keystore and keystorepassword each need secureport on the command line, and each needs the
	 * other from the arguments or the JVM system properties. secureport needs both of them from
	 * either source. ccoptions allows Imode only as CC or ANY. logDir without trace=true only logs
	 * a notice.
	 */
	void validateArgumentCombinations() throws DAASParseException {
		Enumeration<?> arguments = propertyNames();
		if (isShutdown()) {
			while (arguments.hasMoreElements()) {
				String arg = (String) arguments.nextElement();
				if (!arg.equals("shutdown")) { //$NON-NLS-1$
					throw new DAASParseException(NLS.bind(Messages.EQARD1005, arg));
				}
			}
		} else {
			Set<String> argNames = new HashSet<>();
			while (arguments.hasMoreElements()) {
				String arg = (String) arguments.nextElement();
				argNames.add(arg);
			}
			for (String arg : argNames) {
				switch (arg) {
				case "sessionTimeoutAction": //$NON-NLS-1$
					if (!argNames.contains("sessionTimeout")) { //$NON-NLS-1$
						throw new DAASParseException(NLS.bind(Messages.EQARD1055, arg, "sessionTimeout")); //$NON-NLS-1$
					}
					break;
				case "logDir": //$NON-NLS-1$
					if (!argNames.contains("trace") || (!Boolean.parseBoolean(getProperty("trace")))) { //$NON-NLS-1$ //$NON-NLS-2$
						TraceUtils.logStdout(NLS.bind(Messages.EQARD1055, arg, "trace")); //$NON-NLS-1$
					}
					break;
				// Note: keystore and secureport are mutually dependent
				case "secureport": //$NON-NLS-1$
					if (!argNames.contains("keystorepassword") //$NON-NLS-1$
							&& NOT_DEFINED.equals(System.getProperty("keystorepassword", NOT_DEFINED))) { //$NON-NLS-1$
						throw new DAASParseException(NLS.bind(Messages.EQARD1055, arg, "keystorepassword")); //$NON-NLS-1$
					}
					if (!argNames.contains("keystore") //$NON-NLS-1$
							&& NOT_DEFINED.equals(System.getProperty("keystore", NOT_DEFINED))) { //$NON-NLS-1$
						throw new DAASParseException(NLS.bind(Messages.EQARD1055, arg, "keystore")); //$NON-NLS-1$
					}
					break;
				case "keystore": //$NON-NLS-1$
					if (!argNames.contains("keystorepassword") //$NON-NLS-1$
							&& NOT_DEFINED.equals(System.getProperty("keystorepassword", NOT_DEFINED))) { //$NON-NLS-1$
						throw new DAASParseException(NLS.bind(Messages.EQARD1055, arg, "keystorepassword")); //$NON-NLS-1$
					}
					if (!argNames.contains("secureport")) { //$NON-NLS-1$
						throw new DAASParseException(NLS.bind(Messages.EQARD1055, arg, "secureport")); //$NON-NLS-1$
					}
					break;
				case "keystorepassword": //$NON-NLS-1$
					if (!argNames.contains("keystore") //$NON-NLS-1$
							&& NOT_DEFINED.equals(System.getProperty("keystore", NOT_DEFINED))) { //$NON-NLS-1$
						throw new DAASParseException(NLS.bind(Messages.EQARD1055, arg, "keystore")); //$NON-NLS-1$
					}
					if (!argNames.contains("secureport")) { //$NON-NLS-1$
						throw new DAASParseException(NLS.bind(Messages.EQARD1055, arg, "secureport")); //$NON-NLS-1$
					}
					break;
				case "ccoptions": //$NON-NLS-1$
					if (argNames.contains("Imode")) { //$NON-NLS-1$
						String mode = getProperty("Imode"); //$NON-NLS-1$
						if (mode != null && !mode.equalsIgnoreCase("CC") && !mode.equalsIgnoreCase("ANY")) //$NON-NLS-1$ //$NON-NLS-2$
							throw new DAASParseException(NLS.bind(Messages.EQARD1005, arg));
					}
					break;
				}
			}
		}
	}

	/**
	 * The order matters: validateParams strips the dashes, and only then can isPorts and
	 * isShutdown find their keys. By this point a bare shutdown already holds DEFAULT_PORT, so it
	 * passes the port check.
	 */
	void validate(boolean acceptParms) throws DAASParseException {
		validateParams(acceptParms);
		if (isPorts()) {
			validatePortList(getProperty("port")); //$NON-NLS-1$
		}
		if (isShutdown()) {
			validatePortList(getProperty("shutdown")); //$NON-NLS-1$
		}
	}

	/**
	 * Every argument must start with a dash, and a lone -- is rejected. Each argument is followed
	 * by SEPARATOR and read back with Properties.load, which turns -name=value into key -name with
	 * value value, and gives a bare -name an empty value.
	 */
	static DAASParameters parse(String[] args, boolean acceptParms) throws DAASParseException {
		DAASParameters params = new DAASParameters();

		// Load params into CharArrayWriter so that Properties.load
		// can treat them as Properties key=value for us.
		CharArrayWriter cw = new CharArrayWriter();
		try {
			for (int i = 0; i < args.length; i++) {
				String arg = args[i];
				if (arg.equals("--")) { //$NON-NLS-1$
					// double-dash parm is rejected
					throw new DAASParseException(NLS.bind(Messages.EQARD1005, arg));
				} else if (!arg.startsWith("-")) { //$NON-NLS-1$
					throw new DAASParseException(NLS.bind(Messages.EQARD1005, arg));
				} else {
					// protect backslashes for properties.load
					arg = arg.replace("\\", "\\\\"); //$NON-NLS-1$ //$NON-NLS-2$
					// Properties.load reads a backslash as an escape, so doubling it keeps a path
					// such as C:\logs unchanged.
					cw.write(arg);
					cw.write(SEPARATOR);
				}
			}

			params.load(new CharArrayReader(cw.toCharArray()));
		} catch (IOException e) {
			throw new DAASParseException(e.getMessage(), e);
		}
		return params;
	}

	/**
	 * Key is property name to check against. Returns true if the property is set and its value is not 'false'
	 */
	boolean isProperty(String key) {
		// Only the exact lowercase string false counts as off, so FALSE, an empty value or any
		// other text make the property count as set.
		String value = getProperty(key);
		if (value != null && !value.equals(Boolean.FALSE.toString())) {
			return true;
		}
		return false;
	}

	/**
	 * Gets a boolean property; an empty value counts as true
	 */
	boolean getProperty(String name, boolean defaultValue) {
		// An absent key gives the default and a bare -name gives true; any other value goes
		// through Boolean.parseBoolean, so help=yes gives false.
		String property = getProperty(name);
		if (property == null) {
			return defaultValue;
		}
		if (property.isEmpty()) {
			return true;
		}
		return Boolean.parseBoolean(property);
	}

	private boolean isPorts() {
		return isProperty("port"); //$NON-NLS-1$
	}

	/**
	 * Gets help property
	 */
	boolean isShowHelp() {
		return getProperty("help", false); //$NON-NLS-1$
	}

	/**
	 * Gets printparms property
	 */
	boolean isPrintParms() {
		return isProperty("printparms"); //$NON-NLS-1$
	}

	/**
	 * Prints parameters.
	 */
	void printParms(OutputStream out) throws DAASParseException {
		try {
			PrintStream ps = new PrintStream(out, true, Charset.defaultCharset().toString());
			// print extra line separator
			ps.append(System.lineSeparator());
			Set<String> parms = stringPropertyNames();
			for (String parm : parms) {
				String value = getProperty(parm);
				// never print the keystore password itself
				if ("keystorepassword".equals(parm) && !value.isEmpty()) { //$NON-NLS-1$
					value = "********"; //$NON-NLS-1$
				}
				// Each entry is printed on its own tab-indented line, and an empty value from a
				// bare flag prints as true.
				ps.printf("	%s=%s%n", parm, (value.isEmpty() ? true : value)); //$NON-NLS-1$
			}
			ps.flush();
		} catch (UnsupportedEncodingException e) {
			throw new DAASParseException(e.getMessage(), e);
		}
	}

	public boolean isUserEnforced() {
		// Enforcement is on when IenforceUser is absent, and stays on unless the value is
		// something other than true in any letter case.
		return Boolean.parseBoolean(getProperty("IenforceUser", Boolean.TRUE.toString())); //$NON-NLS-1$
	}

	int getShutdownPort() {
		// When shutdown is absent or false, this gives DEFAULT_PORT; otherwise it parses the
		// stored value, and getIntValue gives 0 if that value is not a number.
		return isShutdown() ? getIntValue("shutdown") : DEFAULT_PORT; //$NON-NLS-1$
	}

	boolean isShutdown() {
		return isProperty("shutdown"); //$NON-NLS-1$
	}

	public int getIntValue(String key) {
		try {
			// An absent key, the value false and a value that is not a whole number all give 0.
			return isProperty(key) ? Integer.parseInt(getProperty(key)) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean isLocalOnly() {
		return getProperty("localonly", false); //$NON-NLS-1$
	}

	String getSecureDaemonKeystore() {
		// A keystore from the command line takes precedence; otherwise the keystore system
		// property is returned, which may be null. The password getter below follows the same
		// order.
		return isProperty("keystore") ? getProperty("keystore") : System.getProperty("keystore"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	String getSecureDaemonKeystorePassword() {
		return isProperty("keystorepassword") //$NON-NLS-1$
				? getProperty("keystorepassword") //$NON-NLS-1$
				: System.getProperty("keystorepassword"); //$NON-NLS-1$
	}
}
