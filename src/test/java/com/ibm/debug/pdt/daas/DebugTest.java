package com.ibm.debug.pdt.daas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Jobs 10–15: debugging a session through DAP. */
public class DebugTest extends ServiceTest
{
	/**
	 * The top frame's source object as JSON text, so a later request names the same source the
	 * engine reported, sourceReference included.
	 */
	private static String source(DapClient client) throws Exception
	{
		return frames(client).get(0).getAsJsonObject().getAsJsonObject("source").toString();
	}

	/**
	 * Replaces the line breakpoints of that source with the given JSON array. It returns the
	 * resulting breakpoints as text, so callers can search it for "verified":true.
	 */
	private static String lineBreakpoints(DapClient client, String breakpoints) throws Exception
	{
		return body(client.request("setBreakpoints", "{\"source\":" + source(client) + ",\"breakpoints\":" + breakpoints + "}"))
				.getAsJsonArray("breakpoints").toString();
	}

	@Test
	public void attachAndInspect() throws Exception
	{
		// The engine process is opened first and closed last, so the DAP client goes away before
		// the engine client is destroyed.
		try (Daas engine = Daas.engine(port, "inspect", "PGM", PROGRAM); DapClient client = debug("inspect"))
		{
			// event searches by name, so these three can arrive in any order. Taking them keeps
			// them out of later waits.
			client.event("process");
			client.event("thread");
			client.event("module");
			// A breakpoint at 14 is verified, so continue must stop there with reason breakpoint.
			assertTrue(lineBreakpoints(client, "[{\"line\":14}]").contains("\"verified\":true"));
			assertEquals("breakpoint", stopAfter(client, "continue", "{\"threadId\":" + threadId(client) + "}").get("reason").getAsString());
			JsonArray frames = frames(client);
			assertEquals(2, frames.size());
			assertEquals(14, frames.get(0).getAsJsonObject().get("line").getAsInt());
			assertEquals(8, frames.get(1).getAsJsonObject().get("line").getAsInt());
			assertEquals("3", variable(scope(client, "Locals"), "X").get("value").getAsString());
			assertEquals("10", variable(scope(client, "Globals"), "TOTAL").get("value").getAsString());
			JsonObject group = scope(client, "Registers").get(0).getAsJsonObject();
			// The first group of the Registers scope must expand to exactly 16 variables.
			assertEquals(16, variables(client, group.get("variablesReference").getAsInt()).size());
			int mainFrame = frames.get(1).getAsJsonObject().get("id").getAsInt();
			int mainLocals = scopeReference(client, mainFrame, "Locals");
			JsonArray locals = variables(client, mainLocals);
			JsonObject grp = variable(locals, "GRP");
			// GRP is a structured local of the calling frame, and its own variablesReference
			// expands to children, one of them holding 'abc'.
			assertTrue(variables(client, grp.get("variablesReference").getAsInt()).toString().contains("'abc'"));
			// From a start index: the entries from there on, without empty slots.
			JsonArray rest = body(client.request("variables", "{\"variablesReference\":" + mainLocals + ",\"start\":1}")).getAsJsonArray("variables");
			// Paging from 1 drops exactly the first entry. For example, four locals give three,
			// beginning with what was the second.
			assertEquals(locals.size() - 1, rest.size());
			assertEquals(locals.get(1).getAsJsonObject().get("name"), rest.get(0).getAsJsonObject().get("name"));
			rest = body(client.request("variables", "{\"variablesReference\":" + grp.get("variablesReference") + ",\"start\":1}")).getAsJsonArray("variables");
			// Skipping GRP's first child leaves exactly one child, named GRP.SIZE.
			assertEquals("[\"GRP.SIZE\"]", rest.asList().stream().map(v -> v.getAsJsonObject().get("name")).toList().toString());
			int reference = frames.get(0).getAsJsonObject().getAsJsonObject("source").get("sourceReference").getAsInt();
			// The frame's sourceReference is turned back into program text by a source request,
			// which DAPSourceRequest answers from the target's view file.
			assertTrue(body(client.request("source", "{\"sourceReference\":" + reference + "}")).get("content").getAsString().contains("CALL SUB"));
			assertEquals(1, body(client.request("modules", "{}")).getAsJsonArray("modules").size());
		}
	}

	@Test
	public void breakpointsStopTheProgram() throws Exception
	{
		// The client is attached before Daas.engine starts the program, so the first
		// setBreakpoints reaches a session with no debug target yet.
		try (DapClient client = attach("breaker"))
		{
			// Sent before the session is bound: unverified, and set once it is.
			String pending = body(client.request("setBreakpoints", "{\"source\":{\"name\":\"TWICE.pgm\"},\"breakpoints\":[{\"line\":4}]}")).toString();
			assertTrue(pending.contains("EQARD1050") && pending.contains("\"verified\":false"), pending);
			try (Daas engine = Daas.engine(port, "breaker", "TWICE", "* calls SUB twice", "COUNT = 1", "CALL SUB", "COUNT = COUNT + 1",
					"CALL SUB", "DISPLAY COUNT", "RETURN", "SUB:", "X = 1", "RETURN"))
			{
				// configurationDone releases the held events. The first stopped event is the entry
				// stop, before the breakpoints below are set.
				success(client.request("configurationDone", null));
				client.event("stopped");
				String thread = "{\"threadId\":" + threadId(client) + "}";
				success(client.request("setFunctionBreakpoints", "{\"breakpoints\":[{\"name\":\"SUB\",\"hitCondition\":\"2\"}]}"));
				success(client.request("setExceptionBreakpoints", "{\"filters\":[]}"));
				assertEquals("breakpoint", stopAfter(client, "continue", thread).get("reason").getAsString());
				assertEquals(4, topLine(client), "the pending breakpoint, and not SUB on its first hit");
				lineBreakpoints(client, "[{\"line\":6,\"condition\":\"COUNT = 5\"},{\"line\":7,\"condition\":\"COUNT = 2\"}]");
				int locals = scopeReference(client, frames(client).get(0).getAsJsonObject().get("id").getAsInt(), "Locals");
				// dataBreakpointInfo gives an id for COUNT in the top frame's Locals, and
				// setDataBreakpoints then watches that id.
				String dataId = body(client.request("dataBreakpointInfo", "{\"variablesReference\":" + locals + ",\"name\":\"COUNT\"}")).get("dataId").getAsString();
				assertTrue(body(client.request("setDataBreakpoints", "{\"breakpoints\":[{\"dataId\":\"" + dataId + "\"}]}")).toString().contains("\"verified\":true"));
				stopAfter(client, "continue", thread);
				assertEquals(5, topLine(client), "after COUNT changed");
				stopAfter(client, "continue", thread);
				assertEquals(9, topLine(client), "SUB on its second hit");
				stopAfter(client, "continue", thread);
				assertEquals(7, topLine(client), "only where the condition holds");
			}
		}
	}

	@Test
	public void runControl() throws Exception
	{
		try (Daas engine = Daas.engine(port, "stepper", "PGM", PROGRAM); DapClient client = debug("stepper"))
		{
			String thread = "{\"threadId\":" + threadId(client) + "}";
			assertEquals("step", stopAfter(client, "next", thread).get("reason").getAsString());
			assertEquals(3, topLine(client));
			int target = body(client.request("gotoTargets", "{\"source\":" + source(client) + ",\"line\":8}"))
					.getAsJsonArray("targets").get(0).getAsJsonObject().get("id").getAsInt();
			stopAfter(client, "goto", "{\"threadId\":" + threadId(client) + ",\"targetId\":" + target + "}");
			assertEquals(8, topLine(client));
			stopAfter(client, "stepIn", thread);
			assertEquals(13, topLine(client));
			stopAfter(client, "stepOut", thread);
			assertEquals(9, topLine(client));
			// Each of these commands must get a successful answer, even though it does not move
			// the program.
			for (String answered : new String[] {"stepBack", "reverseContinue", "restart", "restartFrame", "stepInTargets", "runInTerminal", "terminateThreads"})
			{
				success(client.request(answered, thread));
			}
			// skip and bogus must fail, not be acknowledged. An unknown command is answered by
			// DAPUnknownRequest with an error that names it.
			assertFalse(client.request("skip", thread).get("success").getAsBoolean());
			assertFalse(client.request("bogus", null).get("success").getAsBoolean());
		}
		// WAIT 30 keeps the program running long enough for pause, not the program's end, to be
		// what stops it.
		try (Daas engine = Daas.engine(port, "pauser", "PGM", "WAIT 30", "DISPLAY 'late'"); DapClient client = debug("pauser"))
		{
			String thread = "{\"threadId\":" + threadId(client) + "}";
			// continue is answered while the program keeps running. The pause that follows must
			// stop it with reason pause.
			success(client.request("continue", thread));
			assertEquals("pause", stopAfter(client, "pause", thread).get("reason").getAsString());
		}
	}

	@Test
	public void evaluateAndChange() throws Exception
	{
		try (Daas engine = Daas.engine(port, "changer", "PGM", PROGRAM); DapClient client = debug("changer"))
		{
			String thread = "{\"threadId\":" + threadId(client) + "}";
			// Four nexts reach a point where COUNT is 1, as the watch below shows: COUNT + 2 gives
			// 3.
			for (int i = 0; i < 4; i++)
			{
				stopAfter(client, "next", thread);
			}
			int frame = frames(client).get(0).getAsJsonObject().get("id").getAsInt();
			assertEquals("3", body(client.request("evaluate", "{\"expression\":\"COUNT + 2\",\"frameId\":" + frame + ",\"context\":\"watch\"}")).get("result").getAsString());
			// In hover context a structured result comes with a variablesReference that expands to
			// GRP's children.
			JsonObject hover = body(client.request("evaluate", "{\"expression\":\"GRP\",\"frameId\":" + frame + ",\"context\":\"hover\"}"));
			assertTrue(variables(client, hover.get("variablesReference").getAsInt()).toString().contains("'abc'"));
			// The DISPLAY runs in the program, and its text comes back as a separate message,
			// found here by content.
			success(client.request("evaluate", "{\"expression\":\"DISPLAY 'from repl'\",\"frameId\":" + frame + ",\"context\":\"repl\"}"));
			assertTrue(client.waitFor(m -> m.toString().contains("from repl")) != null);
			int locals = scopeReference(client, frame, "Locals");
			// setVariable answers with the value the engine stored, 7 here.
			assertEquals("7", body(client.request("setVariable", "{\"variablesReference\":" + locals + ",\"name\":\"COUNT\",\"value\":\"7\"}")).get("value").getAsString());
			// Each change is read back through the Locals scope: 8 from setExpression, then 9 from
			// setVariables.
			success(client.request("setExpression", "{\"expression\":\"COUNT\",\"value\":\"8\",\"frameId\":" + frame + "}"));
			assertEquals("8", variable(scope(client, "Locals"), "COUNT").get("value").getAsString());
			success(client.request("setVariables", "{\"variables\":[{\"variablesReference\":" + locals + ",\"name\":\"COUNT\",\"value\":\"9\"}]}"));
			assertEquals("9", variable(scope(client, "Locals"), "COUNT").get("value").getAsString());
			String count = "{\"variablesReference\":" + locals + ",\"name\":\"COUNT\",\"value\":";
			String missing = "{\"variablesReference\":" + locals + ",\"name\":\"NOPE\",\"value\":\"1\"}";
			// verbose makes setVariables return one item per variable, each with its own response
			// body holding the new value.
			JsonObject verbose = body(client.request("setVariables", "{\"verbose\":true,\"variables\":[" + count + "\"10\"}]}"));
			assertEquals("10", verbose.getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonObject("body").get("value").getAsString());
			// A name that is not found fails the request, whether the engine's batch succeeds or not.
			JsonObject failed = client.request("setVariables", "{\"variables\":[" + count + "\"11\"}," + missing + "]}");
			assertFalse(failed.get("success").getAsBoolean());
			assertTrue(failed.toString().contains("NOPE"), failed.toString());
			// A bad value and a missing name together must both appear in the error, so failures
			// are collected rather than stopped at the first.
			failed = client.request("setVariables", "{\"variables\":[" + count + "\"NOSUCH\"}," + missing + "]}");
			assertTrue(failed.toString().contains("NOSUCH") && failed.toString().contains("NOPE"), failed.toString());
		}
	}

	@Test
	public void variableReferencesLastWhileTheirFrameIsOnTheStack() throws Exception
	{
		try (Daas engine = Daas.engine(port, "keeper", "PGM", PROGRAM); DapClient client = debug("keeper"))
		{
			String thread = "{\"threadId\":" + threadId(client) + "}";
			lineBreakpoints(client, "[{\"line\":14}]");
			stopAfter(client, "continue", thread);
			JsonArray frames = frames(client);
			int subLocals = scopeReference(client, frames.get(0).getAsJsonObject().get("id").getAsInt(), "Locals");
			int mainLocals = scopeReference(client, frames.get(1).getAsJsonObject().get("id").getAsInt(), "Locals");
			int group = variable(variables(client, mainLocals), "GRP").get("variablesReference").getAsInt();
			// After a next inside SUB, the same frames are still on the stack, so all three
			// references still resolve.
			stopAfter(client, "next", thread);
			assertEquals("3", variable(variables(client, subLocals), "X").get("value").getAsString());
			assertTrue(variables(client, group).toString().contains("'abc'"));
			// After stepOut the caller's frame remains, so GRP still expands. SUB's frame has
			// returned, so its Locals reference must fail.
			stopAfter(client, "stepOut", thread);
			assertTrue(variables(client, group).toString().contains("'abc'"));
			JsonObject gone = client.request("variables", "{\"variablesReference\":" + subLocals + "}");
			assertFalse(gone.get("success").getAsBoolean(), "the frame of SUB has returned: " + gone);
		}
	}

	@Test
	public void outputAndExceptions() throws Exception
	{
		// The program writes to stdout, then to stderr, then abends, and one continue runs it into
		// the abend.
		try (Daas engine = Daas.engine(port, "failer", "PGM", "DISPLAY 'hello'", "DISPLAY ERROR 'oops'", "ABEND 'S0C7 data exception'");
				DapClient client = debug("failer"))
		{
			JsonObject stopped = stopAfter(client, "continue", "{\"threadId\":" + threadId(client) + "}");
			// The stop reason is exception and the stopped event carries the abend text.
			// exceptionInfo must return it again.
			assertEquals("exception", stopped.get("reason").getAsString());
			assertTrue(stopped.toString().contains("S0C7 data exception"), stopped.toString());
			assertTrue(body(client.request("exceptionInfo", "{\"threadId\":" + threadId(client) + "}")).toString().contains("S0C7"));
			// Output events are found by content and then checked for their category, stdout for
			// DISPLAY and stderr for DISPLAY ERROR.
			assertTrue(client.waitFor(m -> m.toString().contains("hello")).toString().contains("stdout"));
			assertTrue(client.waitFor(m -> m.toString().contains("oops")).toString().contains("stderr"));
		}
	}

	@Test
	public void endASession() throws Exception
	{
		try (Daas engine = Daas.engine(port, "ender", "PGM", PROGRAM))
		{
			try (DapClient client = debug("ender"))
			{
				// disconnect ends this client but leaves the program parked, so a second attach
				// for the same user finds it still at entry.
				success(client.request("disconnect", "{}"));
			}
			try (DapClient client = attach("ender"))
			{
				success(client.request("configurationDone", null));
				assertEquals(2, topLine(client), "still parked at entry");
				success(client.request("continue", "{\"threadId\":" + threadId(client) + "}"));
				// Running to the end must give exit code 0, followed by a terminated event.
				assertEquals(0, client.event("exited").getAsJsonObject("body").get("exitCode").getAsInt());
				client.event("terminated");
			}
			// The engine client must end by itself once its program has finished, or finish fails
			// after 60 seconds.
			engine.finish();
			// The listing is searched for ENDER, the user name in upper case, and it must no
			// longer be there.
			assertFalse(listing("{\"allSessions\":true}").contains("ENDER"), "the ended session is no longer listed");
		}
		try (Daas engine = Daas.engine(port, "killer", "PGM", PROGRAM); DapClient client = debug("killer"))
		{
			// terminate ends the program without running it to the end. The client gets
			// terminated, and the engine client process ends by itself.
			success(client.request("terminate", "{}"));
			client.event("terminated");
			engine.finish();
		}
	}
}
