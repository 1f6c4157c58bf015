/*
 * Speaks DAP to the service over a plain socket. Requests are written with Content-Length headers,
 * and a daemon reader thread parses every incoming message into a shared list. Tests take messages
 * from that list with waitFor, which removes what it returns. Each response or event is therefore
 * handed out once, and a later wait for the same kind gets the next one. The list is guarded by
 * its own monitor: the reader notifies after each add, and waiters sleep on it until their
 * deadline.
 */
package com.ibm.debug.pdt.daas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** A DAP client over a socket: Content-Length framing, JSON bodies. */
public class DapClient implements AutoCloseable
{
	private final Socket socket;
	private final InputStream in;
	private final OutputStream out;
	private final List<JsonObject> received = new ArrayList<>();
	/**
	 * Next request seq. Each send takes the current value and increments it, so the first request
	 * is 1.
	 */
	private int seq = 1;

	public DapClient(int port) throws IOException
	{
		socket = new Socket("localhost", port);
		in = socket.getInputStream();
		out = socket.getOutputStream();
		// As a daemon the reader never keeps the test JVM alive. It ends once read throws, for
		// example when the socket closes.
		Thread reader = new Thread(this::read);
		reader.setDaemon(true);
		reader.start();
	}

	/** Sends the texts, each framed as one message, in one write. */
	public void sendRaw(String... texts) throws IOException
	{
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		for (String text : texts)
		{
			// The header must count UTF-8 bytes, not chars. For example, "é" is one char but two
			// bytes, so its Content-Length is 2.
			byte[] body = text.getBytes(StandardCharsets.UTF_8);
			all.write(("Content-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			all.write(body);
		}
		// All frames go out in a single write, so a test can make the service split several
		// messages arriving together by their headers.
		out.write(all.toByteArray());
		out.flush();
	}

	/** Sends a request and returns its seq. */
	public int send(String command, String arguments) throws IOException
	{
		int s = seq++;
		// A null arguments leaves the member out entirely. Any other value is pasted unquoted, so
		// it must already be JSON text.
		sendRaw("{\"seq\":" + s + ",\"type\":\"request\",\"command\":\"" + command + "\""
				+ (arguments == null ? "" : ",\"arguments\":" + arguments) + "}");
		return s;
	}

	/** Sends a request and waits for its response. */
	public JsonObject request(String command, String arguments) throws Exception
	{
		int s = send(command, arguments);
		// The response is matched by request_seq, so events and other responses that arrive first
		// stay in the list for later waits.
		return waitFor(m -> "response".equals(str(m, "type")) && m.has("request_seq") && m.get("request_seq").getAsInt() == s);
	}

	/** Waits for the next event of that name not yet taken, and takes it. */
	public JsonObject event(String name) throws Exception
	{
		return waitFor(m -> "event".equals(str(m, "type")) && name.equals(str(m, "event")));
	}

	/** The messages received so far. */
	public List<JsonObject> received()
	{
		synchronized (received)
		{
			return new ArrayList<>(received);
		}
	}

	/** Waits up to 20 seconds for a message that matches, removes it from those received, and returns it. */
	public JsonObject waitFor(Predicate<JsonObject> match) throws Exception
	{
		return waitFor(match, 20);
	}

	public JsonObject waitFor(Predicate<JsonObject> match, int seconds) throws Exception
	{
		// The 1000L widens the product to long. For example, 20 seconds gives a deadline 20000 ms
		// ahead.
		long end = System.currentTimeMillis() + seconds * 1000L;
		synchronized (received)
		{
			while (true)
			{
				for (JsonObject m : received)
				{
					if (match.test(m))
					{
						// Removing inside the for-each is allowed here because the method returns
						// at once, before the iterator moves again.
						received.remove(m);
						return m;
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0)
				{
					throw new AssertionError("no such message in " + received);
				}
				// wait releases the monitor so the reader can add. Each wake-up rescans the whole
				// list, including messages that did not match before.
				received.wait(left);
			}
		}
	}

	private static String str(JsonObject m, String key)
	{
		// getAsString also converts numbers, so a numeric member comes back as its text. A missing
		// key gives null, which the equals checks above treat as no match.
		return m.has(key) ? m.get(key).getAsString() : null;
	}

	private void read()
	{
		// Any failure ends the loop silently: a closed socket, a header without Content-Length, or
		// a body that is not a JSON object. Waiters then time out in waitFor with the messages
		// received so far.
		try
		{
			while (true)
			{
				// Stays -1 when no Content-Length header is seen. readNBytes then rejects the
				// negative length, and the reader stops.
				int length = -1;
				// Headers end at the first empty line. readLine drops \r, so the \r\n\r\n
				// separator yields an empty string here.
				for (String line; !(line = readLine()).isEmpty();)
				{
					if (line.startsWith("Content-Length:"))
					{
						// substring(15) skips "Content-Length:", and trim removes the space before
						// the number. For example, "Content-Length: 42" gives 42.
						length = Integer.parseInt(line.substring(15).trim());
					}
				}
				byte[] body = in.readNBytes(length);
				JsonObject message = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
				synchronized (received)
				{
					received.add(message);
					received.notifyAll();
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	private String readLine() throws IOException
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		// Reads one byte at a time so that none of the following body is consumed by header
		// parsing. A negative read means the stream ended in the middle of a header.
		for (int c; (c = in.read()) != '\n';)
		{
			if (c < 0)
			{
				throw new IOException("closed");
			}
			if (c != '\r')
			{
				line.write(c);
			}
		}
		return line.toString(StandardCharsets.US_ASCII);
	}

	@Override
	public void close() throws IOException
	{
		// Closing the socket makes the reader's blocked read fail, which ends that thread.
		socket.close();
	}
}
