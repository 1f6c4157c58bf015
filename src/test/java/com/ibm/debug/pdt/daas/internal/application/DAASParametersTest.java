/*
 * Exercises DAASParameters through the same three steps a start takes: parse, validate and
 * validateArgumentCombinations. error turns a DAASParseException into its message, or null when
 * all three steps pass, and assertError checks the message's leading id. The cases cover single
 * bad arguments and values, bad combinations, the keystore falling back to system properties,
 * unknown arguments dropped under acceptParms, the shutdown port default, and the masked password
 * in printed values.
 */
package com.ibm.debug.pdt.daas.internal.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

import com.ibm.debug.pdt.daas.internal.application.DAASParameters.DAASParseException;

/** The command-line rules the start rests on: parse, validate, validateArgumentCombinations. */
public class DAASParametersTest
{
	/**
	 * Any of the three steps may throw, and the exception reaches the caller unchanged.
	 */
	private static DAASParameters parse(boolean acceptParms, String... args) throws DAASParseException
	{
		DAASParameters parms = DAASParameters.parse(args, acceptParms);
		parms.validate(acceptParms);
		parms.validateArgumentCombinations();
		return parms;
	}

	/** The message of the error the arguments give, or null. */
	private static String error(String... args)
	{
		try
		{
			// acceptParms is false here, so unknown arguments are rejected.
			parse(false, args);
			return null;
		}
		catch (DAASParseException e)
		{
			return e.getMessage();
		}
	}

	private static void assertError(String id, String... args)
	{
		String message = error(args);
		assertTrue(message != null && message.startsWith(id), String.join(" ", args) + " gave " + message);
	}

	@Test
	public void rejectsBadArgumentsAndValues()
	{
		assertError("EQARD1001", "-bogus");
		// Both an argument without a leading dash and a bare "--" give EQARD1005.
		assertError("EQARD1005", "port=8001");
		assertError("EQARD1005", "--");
		assertError("EQARD1004", "-port=abc");
		// A comma list of ports counts as a bad value for -port.
		assertError("EQARD1004", "-port=8001,8002");
		assertError("EQARD1002", "-port");
		assertError("EQARD1003", "-help=yes");
		assertError("EQARD1009", "-trace=maybe");
		assertError("EQARD1039", "-sessionTimeout=-1");
		assertError("EQARD1038", "-sessionTimeout=1", "-sessionTimeoutAction=LATER");
		// With tracing on, a log directory that does not exist is rejected.
		assertError("EQARD1036", "-trace=true", "-logDir=/no/such/directory");
	}

	@Test
	public void checksCombinations()
	{
		// A timeout action without a timeout, a secure port without keystore and password, and a
		// keystore without a secure port are each rejected.
		assertError("EQARD1055", "-sessionTimeoutAction=DISCONNECT");
		assertError("EQARD1055", "-secureport=9000");
		assertError("EQARD1055", "-secureport=9000", "-keystore=ks.p12");
		assertError("EQARD1055", "-keystore=ks.p12", "-keystorepassword=pw");
		String message = error("-shutdown", "-port=1");
		// -shutdown with -port must name the argument in the message, with no null filled in.
		assertTrue(message.startsWith("EQARD1005") && message.contains("port") && !message.contains("null"), message);
		assertEquals(null, error("-secureport=9000", "-keystore=ks.p12", "-keystorepassword=pw", "-sessionTimeout=5",
				"-sessionTimeoutAction=terminate", "-localonly"));
	}

	@Test
	public void keystoreFromSystemProperties() throws Exception
	{
		// The keystore and password come from system properties when no argument gives them. An
		// explicit -keystore still wins, and finally clears both for later tests.
		System.setProperty("keystore", "ks.p12");
		System.setProperty("keystorepassword", "secret");
		try
		{
			DAASParameters parms = parse(false, "-secureport=9001");
			assertEquals("ks.p12", parms.getSecureDaemonKeystore());
			assertEquals("secret", parms.getSecureDaemonKeystorePassword());
			assertEquals("other.p12", parse(false, "-secureport=9001", "-keystore=other.p12").getSecureDaemonKeystore());
		}
		finally
		{
			System.clearProperty("keystore");
			System.clearProperty("keystorepassword");
		}
	}

	@Test
	public void acceptParmsDropsUnknownArguments() throws Exception
	{
		// Under acceptParms the unknown -bogus=1 is dropped silently, and -port is still read.
		DAASParameters parms = parse(true, "-Iacceptparms", "-bogus=1", "-port=9000");
		assertEquals(9000, parms.getIntValue("port"));
		assertFalse(parms.containsKey("bogus") || parms.containsKey("-bogus"));
	}

	@Test
	public void defaultsAndPrintedValues() throws Exception
	{
		// A bare -shutdown falls back to port 8001, and an explicit value replaces it.
		assertEquals(8001, parse(false, "-shutdown").getShutdownPort());
		assertEquals(9100, parse(false, "-shutdown=9100").getShutdownPort());
		DAASParameters parms = parse(false, "-port=9000", "-secureport=9001", "-keystore=ks.p12", "-keystorepassword=secret");
		assertTrue(parms.isUserEnforced());
		assertFalse(parms.isLocalOnly());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		parms.printParms(out);
		// printParms must show the password as asterisks and never print its real value.
		assertTrue(out.toString().contains("keystorepassword=********") && !out.toString().contains("secret"), out.toString());
	}
}
