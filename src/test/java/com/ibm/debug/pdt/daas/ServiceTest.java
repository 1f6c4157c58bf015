package com.ibm.debug.pdt.daas;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** One running service for the tests of a class, with engines and DAP clients that reach it. */
public abstract class ServiceTest
{
	/** The program most tests debug; its line numbers are used as they stand here. */
	static final String[] PROGRAM = {
			"* main program", // 1
			"COUNT = 1", // 2
			"GRP.NAME = 'abc'", // 3
			"GRP.SIZE = 2", // 4
			"GLOBAL TOTAL = 10", // 5
			"%R1 = 5", // 6
			"DISPLAY 'hello'", // 7
			"CALL SUB", // 8
			"COUNT = COUNT + 1", // 9
			"DISPLAY ERROR 'oops'", // 10
			"RETURN", // 11
			"SUB:", // 12
			"X = 3", // 13
			"DISPLAY 'in sub'", // 14
			"RETURN"}; // 15

	static int port;
	static Daas service;

	@BeforeAll
	public static void startService() throws Exception
	{
		port = Daas.freePort();
		// The debug mode, given in lower case, makes the same targets as the default (ANY).
		service = Daas.listening(port, "-Imode=debug");
	}

	@AfterAll
	public static void stopService()
	{
		service.close();
	}

	/** A DAP client that has initialized and attached with session events to the user's session, stopped at entry. */
	static DapClient debug(String user) throws Exception
	{
		DapClient client = attach(user);
		client.request("configurationDone", null);
		assertTrue(client.event("stopped").getAsJsonObject("body").get("reason").getAsString().equals("entry"));
		return client;
	}

	/** Initializes and attaches with session events to the (next) session of the user. */
	static DapClient attach(String user) throws Exception
	{
		DapClient client = new DapClient(port);
		success(client.request("initialize", "{\"adapterID\":\"test\",\"supportsVariableType\":true}"));
		success(client.request("attach", "{\"useSessionEvents\":true,\"sessionId\":\"*\",\"user\":\"" + user + "\"}"));
		return client;
	}

	/** The console text a listing attach gets, after which the session ends. */
	static String listing(String arguments) throws Exception
	{
		try (DapClient client = new DapClient(port))
		{
			success(client.request("initialize", "{\"adapterID\":\"test\"}"));
			success(client.request("attach", arguments));
			String output = client.event("output").getAsJsonObject("body").get("output").getAsString();
			client.event("terminated");
			return output;
		}
	}

	static JsonObject success(JsonObject response)
	{
		assertTrue(response.get("success").getAsBoolean(), response.toString());
		return response;
	}

	static JsonObject body(JsonObject response)
	{
		return success(response).getAsJsonObject("body");
	}

	static int threadId(DapClient client) throws Exception
	{
		return body(client.request("threads", null)).getAsJsonArray("threads").get(0).getAsJsonObject().get("id").getAsInt();
	}

	static JsonArray frames(DapClient client) throws Exception
	{
		return body(client.request("stackTrace", "{\"threadId\":" + threadId(client) + "}")).getAsJsonArray("stackFrames");
	}

	static int topLine(DapClient client) throws Exception
	{
		return frames(client).get(0).getAsJsonObject().get("line").getAsInt();
	}

	/** The variables of a scope (Locals, Globals, Registers) of the top frame. */
	static JsonArray scope(DapClient client, String name) throws Exception
	{
		return variables(client, scopeReference(client, frames(client).get(0).getAsJsonObject().get("id").getAsInt(), name));
	}

	static int scopeReference(DapClient client, int frame, String name) throws Exception
	{
		for (var scope : body(client.request("scopes", "{\"frameId\":" + frame + "}")).getAsJsonArray("scopes"))
		{
			if (scope.getAsJsonObject().get("name").getAsString().equals(name))
			{
				return scope.getAsJsonObject().get("variablesReference").getAsInt();
			}
		}
		throw new AssertionError("no scope " + name);
	}

	static JsonArray variables(DapClient client, int reference) throws Exception
	{
		return body(client.request("variables", "{\"variablesReference\":" + reference + "}")).getAsJsonArray("variables");
	}

	static JsonObject variable(JsonArray variables, String name)
	{
		for (var variable : variables)
		{
			if (variable.getAsJsonObject().get("name").getAsString().equals(name))
			{
				return variable.getAsJsonObject();
			}
		}
		throw new AssertionError("no " + name + " in " + variables);
	}

	/** Sends the request and waits for the program to stop again; returns the stopped event's body. */
	static JsonObject stopAfter(DapClient client, String command, String arguments) throws Exception
	{
		success(client.request(command, arguments));
		return client.event("stopped").getAsJsonObject("body");
	}
}
