/*
 * Runs ./daas as its own process through Daas and checks its command-line behaviour from the
 * printed output and from the sockets it opens. Messages are matched by their EQARD codes.
 * EQARD1006, or EQARD1007 when a secure port is given, is the line Daas.listening waits for. Its
 * absence therefore shows that the service never began listening. Each Daas is closed by
 * try-with-resources, which also destroys the processes ./daas started.
 */
package com.ibm.debug.pdt.daas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import java.io.FileInputStream;
import java.security.KeyStore;

import org.junit.jupiter.api.Test;

/** Jobs 1–5: the command line of ./daas. */
public class CommandLineTest
{
	@Test
	public void helpPrintsUsageAndEnds() throws Exception
	{
		// finish waits for the process to end, so a help run that went on to listen would fail
		// here with "still running".
		try (Daas daas = Daas.start("-help"))
		{
			String out = daas.finish();
			assertTrue(out.contains("-sessionTimeoutAction") && out.contains("-shutdown"), out);
			assertFalse(out.contains("EQARD1006"), out);
		}
	}

	@Test
	public void argumentErrorPreventsTheStart() throws Exception
	{
		// A free port is given so that, if the unknown argument were merely ignored, the service
		// could start and print EQARD1006.
		try (Daas daas = Daas.start("-bogus", "-port=" + Daas.freePort()))
		{
			String out = daas.finish();
			assertTrue(out.contains("EQARD1001 Unknown argument: -bogus") && out.contains("-help"), out);
			assertFalse(out.contains("EQARD1006"), out);
		}
	}

	@Test
	public void printsParametersThenListens() throws Exception
	{
		int port = Daas.freePort();
		try (Daas daas = Daas.listening(port, "-printparms", "-requestTimeout=30"))
		{
			daas.waitFor("requestTimeout=30");
			daas.waitFor("port=" + port);
		}
	}

	@Test
	public void listensLocallyOnThePortAndTheSecurePort() throws Exception
	{
		int port = Daas.freePort();
		int securePort = Daas.freePort();
		Path keystore = Files.createTempDirectory("daas-ks").resolve("ks.p12");
		// Creates a short-lived self-signed RSA key pair for CN=localhost in PKCS12. The service
		// uses it on the secure port, and the test later loads the same file as its trust store.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "daas",
				"-keyalg", "RSA", "-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", keystore.toString(),
				"-storepass", "secret", "-keypass", "secret", "-validity", "2").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		try (Daas daas = Daas.listening(port, "-secureport=" + securePort, "-keystore=" + keystore, "-keystorepassword=secret", "-localonly"))
		{
			// Local only: bound to the loopback address alone, so another address of this machine is refused.
			try (Socket socket = new Socket("127.0.0.2", port))
			{
				// Reached only if the connection was accepted. AssertionError is not an
				// IOException, so the empty catch below lets it through while swallowing the
				// expected refusal.
				throw new AssertionError("accepted on 127.0.0.2");
			}
			catch (IOException e)
			{
			}
			try (DapClient client = new DapClient(port))
			{
				assertTrue(client.request("initialize", "{\"adapterID\":\"test\"}").get("success").getAsBoolean());
			}
			KeyStore trusted = KeyStore.getInstance("PKCS12");
			try (FileInputStream in = new FileInputStream(keystore.toFile()))
			{
				trusted.load(in, "secret".toCharArray());
			}
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trusted);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(null, tmf.getTrustManagers(), null);
			// Trusting exactly the generated certificate lets the handshake succeed for localhost.
			// A framed reply then shows that the secure port speaks DAP.
			try (SSLSocket socket = (SSLSocket) tls.getSocketFactory().createSocket("localhost", securePort))
			{
				String body = "{\"seq\":1,\"type\":\"request\",\"command\":\"initialize\",\"arguments\":{}}";
				// body.length() counts chars, which equals the byte count here only because the
				// body is ASCII.
				socket.getOutputStream().write(("Content-Length: " + body.length() + "\r\n\r\n" + body).getBytes());
				socket.getOutputStream().flush();
				// 15 is the length of "Content-Length:", so the first bytes of any framed reply
				// must be exactly that header name.
				assertTrue(new String(socket.getInputStream().readNBytes(15)).startsWith("Content-Length:"));
			}
		}
	}

	@Test
	public void shutdownStopsTheRunningService() throws Exception
	{
		int port = Daas.freePort();
		// The resources close in reverse order, so the shutdown run is cleaned up before the
		// service.
		try (Daas daas = Daas.listening(port); Daas shutdown = Daas.start("-shutdown=" + port))
		{
			// The shutdown run must report EQARD1010, and the service must end by itself and
			// report EQARD1013. After that, its port must refuse connections.
			assertTrue(shutdown.finish().contains("EQARD1010"));
			assertTrue(daas.finish().contains("EQARD1013"));
			try (Socket socket = new Socket("localhost", port))
			{
				throw new AssertionError("still listening");
			}
			catch (IOException e)
			{
			}
		}
	}
}
