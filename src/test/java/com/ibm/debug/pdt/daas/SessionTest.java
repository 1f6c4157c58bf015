/*
 * Runs against the class-wide service from ServiceTest, with each test connecting its own engines
 * and DAP clients. The tests check that an engine shows up as a session in the text an attach
 * returns when it gives only a user or allSessions. They also check that a watcher attached with
 * useSessionEvents gets new, changed and removed events as a session is taken and ended. The last
 * test covers error responses, which carry message ids, for unknown ids, unknown commands,
 * malformed JSON and bad arguments. It also checks that a bad request does not block the program's
 * later output.
 */
package com.ibm.debug.pdt.daas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPUtils;

/** Jobs 7–9: engines park as sessions, DAP clients list and follow them; and the DAP error paths. */
public class SessionTest extends ServiceTest
{
	/** Waits for a session event with the reason that names the text. */
	private static JsonObject session(DapClient client, String reason, String text) throws Exception
	{
		// Matches substrings of the whole message text, so the given text may sit anywhere in it,
		// such as a program name or a "status":"ACTIVE" pair.
		return client.waitFor(m -> m.toString().contains("\"event\":\"session\"") && m.toString().contains("\"reason\":\"" + reason + "\"")
				&& m.toString().contains(text)).getAsJsonObject("body");
	}

	@Test
	public void engineConnectsAsAParkedSession() throws Exception
	{
		try (Daas engine = Daas.engine(port, "parker", "PARKPGM", "DISPLAY 1"))
		{
			// Gives the engine time to register before the listing is taken.
			Thread.sleep(1000);
			String table = listing("{\"user\":\"parker\"}");
			// (?s) lets .* span lines. The row needs digits, Parked, the user upper-cased to
			// PARKER, and the program name.
			assertTrue(table.matches("(?s).*\\n\\d+ +Parked +PARKER +PARKPGM.*"), table);
		}
		// An engine with an empty user, once finished, is absent even from the allSessions
		// listing.
		try (Daas engine = Daas.engine(port, "", "NOUSER", "DISPLAY 1"))
		{
			engine.finish();
			assertFalse(listing("{\"allSessions\":true}").contains("NOUSER"));
		}
	}

	@Test
	public void listsSessionsByUser() throws Exception
	{
		try (Daas engine = Daas.engine(port, "lister", "LISTPGM", "DISPLAY 1"); DapClient active = attach("lister"))
		{
			// Waiting for the changed event ensures the session is attached before the listings
			// below.
			session(active, "changed", "LISTPGM");
			assertTrue(listing("{\"user\":\"nobody\"}").startsWith("EQARD1017"));
			// Users match without regard to case, but only allSessions shows sessions that are
			// already attached.
			assertFalse(listing("{\"user\":\"LISTER\"}").contains("LISTPGM"), "an attached session is not listed");
			assertTrue(listing("{\"user\":\"Lister\",\"allSessions\":true}").contains("Active"));
			assertTrue(listing("{\"allSessions\":true}").contains("LISTPGM"));
		}
		Locale locale = Locale.getDefault();
		// Under the Turkish locale a plain toUpperCase turns i into a dotted capital, so "lister"
		// would not become "LISTER". The default is restored in finally for other tests in the
		// same JVM.
		Locale.setDefault(Locale.forLanguageTag("tr"));
		try
		{
			assertEquals("LISTER", DAPUtils.uppercaseUserID("lister"), "user IDs are upper-cased alike in every locale");
		}
		finally
		{
			Locale.setDefault(locale);
		}
	}

	@Test
	public void sessionEventsFollowTheSessions() throws Exception
	{
		try (DapClient watcher = new DapClient(port))
		{
			success(watcher.request("initialize", "{\"adapterID\":\"test\"}"));
			success(watcher.request("attach", "{\"useSessionEvents\":true}"));
			// The first new event is consumed here, so the next new event waited for is the
			// engine's.
			session(watcher, "new", "sessions");
			try (Daas engine = Daas.engine(port, "follower", "FOLLOWPGM", PROGRAM))
			{
				session(watcher, "new", "FOLLOWPGM");
				try (DapClient client = debug("follower"))
				{
					session(watcher, "changed", "\"status\":\"ACTIVE\",\"user\":\"FOLLOWER\"");
					// Ending with terminateDebuggee removes the session, which the watcher sees as
					// removed.
					success(client.request("disconnect", "{\"terminateDebuggee\":true}"));
				}
				session(watcher, "removed", "FOLLOWPGM");
				engine.finish();
			}
		}
	}

	@Test
	public void errorResponses() throws Exception
	{
		try (Daas engine = Daas.engine(port, "wrong", "PGM", PROGRAM); DapClient client = debug("wrong"))
		{
			// Ids 99 name no thread, frame or variables reference, and each gets its own message
			// id.
			assertError(client.request("stackTrace", "{\"threadId\":99}"), "EQARD1021");
			assertError(client.request("scopes", "{\"frameId\":99}"), "EQARD1031");
			assertError(client.request("variables", "{\"variablesReference\":99}"), "EQARD1032");
			assertError(client.request("bogus", null), "EQARD1071");
			// Malformed JSON has no seq to answer, so the test waits for any message carrying the
			// id.
			client.sendRaw("{not json");
			assertTrue(client.waitFor(m -> m.toString().contains("EQARD1058")) != null);
			// Two messages in one write are both answered.
			String threads = "{\"seq\":90,\"type\":\"request\",\"command\":\"threads\"}";
			// The response to seq 91 proves the second message in the same write was parsed, not
			// dropped.
			client.sendRaw(threads, threads.replace("90", "91"));
			assertEquals(91, client.waitFor(m -> m.has("request_seq") && m.get("request_seq").getAsInt() == 91).get("request_seq").getAsInt());
		}
		try (Daas engine = Daas.engine(port, "held", "PGM", "WAIT 1", "DISPLAY 'after the error'"); DapClient client = debug("held"))
		{
			// The program is running its WAIT when the bad request arrives. The dataId "x" fails
			// number parsing, which is where "For input string" comes from.
			success(client.request("continue", "{\"threadId\":" + threadId(client) + "}"));
			assertError(client.request("setDataBreakpoints", "{\"breakpoints\":[{\"dataId\":\"x\"}]}"), "For input string");
			assertTrue(client.waitFor(m -> m.toString().contains("after the error"), 5) != null, "the program's output is not held after an error response");
		}
	}

	private static void assertError(JsonObject response, String id)
	{
		// The id may appear anywhere in the response, not only in a set field.
		assertFalse(response.get("success").getAsBoolean());
		assertTrue(response.toString().contains(id), response.toString());
	}
}
