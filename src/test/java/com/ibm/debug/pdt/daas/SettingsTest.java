/*
 * Each test starts its own service with the settings under test. It assigns the new port to
 * ServiceTest's shared static port, so Daas.engine and debug reach this service instead of the
 * class-wide one. One test checks the three trace files written for a traced session. The other
 * checks that an idle session is disconnected and the program then runs to its end.
 */
package com.ibm.debug.pdt.daas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;

/** Jobs 16–17: tracing and timeouts (job 18, the start-up extensions, is in EmbeddingTest). */
public class SettingsTest extends ServiceTest
{
	@Test
	public void traceFilesPerSession() throws Exception
	{
		Path logs = Files.createTempDirectory("daas-logs");
		// The assignment inside the call switches the shared port before the engine below
		// connects.
		try (Daas traced = Daas.listening(port = Daas.freePort(), "-trace=true", "-logDir=" + logs, "-requestTimeout=30");
				Daas engine = Daas.engine(port, "tracer", "PGM", PROGRAM))
		{
			try (DapClient client = debug("tracer"))
			{
				// One step puts a next request into the DAP trace.
				stopAfter(client, "next", "{\"threadId\":" + threadId(client) + "}");
				success(client.request("disconnect", "{\"terminateDebuggee\":true}"));
			}
			engine.finish();
			List<Path> files;
			// Trace files are grouped in a directory named after the upper-cased user.
			try (Stream<Path> list = Files.list(logs.resolve("TRACER")))
			{
				files = list.collect(Collectors.toList());
			}
			String names = files.toString();
			assertTrue(names.contains("_EPDC.hex") && names.contains("_DAP.txt") && names.contains("_LOG.log"), names);
			for (Path file : files)
			{
				String text = Files.readString(file);
				if (file.toString().endsWith("_DAP.txt"))
				{
					assertTrue(text.contains("\"command\":\"next\""), text);
				}
				if (file.toString().endsWith("_EPDC.hex"))
				{
					// The requestTimeout value of 30 shows up in the EPDC trace as the connection
					// timeout.
					assertTrue(text.contains("connection timeout 30"), text);
				}
			}
		}
	}

	@Test
	public void idleSessionIsDisconnected() throws Exception
	{
		try (Daas timed = Daas.listening(port = Daas.freePort(), "-sessionTimeout=1", "-sessionTimeoutAction=disconnect");
				Daas engine = Daas.engine(port, "sleeper", "PGM", PROGRAM); DapClient client = debug("sleeper"))
		{
			// Requests that keep the DAP session alive, but give the engine nothing to do; then,
			// disconnected, the program runs on to its end without stopping.
			JsonObject output = null;
			// There are up to 8 rounds of a threads request and a wait of 15 for the sub's output.
			// waitFor throws AssertionError when it runs out of time; that is caught, and the loop
			// tries again.
			for (int i = 0; i < 8 && output == null; i++)
			{
				client.send("threads", null);
				try
				{
					output = client.waitFor(m -> m.toString().contains("in sub"), 15);
				}
				catch (AssertionError e)
				{
				}
			}
			assertTrue(output != null);
			// Exit code 0 shows the program ran past the disconnect to its RETURN.
			assertEquals(0, client.event("exited").getAsJsonObject("body").get("exitCode").getAsInt());
		}
	}
}
