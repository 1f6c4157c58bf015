package com.ibm.debug.pdt.daas;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a program of the project as a user does: the service through ./daas, or the stand-in engine
 * client; collects what it prints.
 */
public class Daas implements AutoCloseable
{
	public final Process process;
	private final List<String> lines = new ArrayList<>();

	private Daas(Path workspace, List<String> command) throws IOException
	{
		ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true);
		pb.environment().put("DAAS_DATA", workspace.toString());
		process = pb.start();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream())))
			{
				for (String line; (line = in.readLine()) != null;)
				{
					synchronized (lines)
					{
						lines.add(line);
						lines.notifyAll();
					}
				}
			}
			catch (IOException e)
			{
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	/** Starts ./daas with the arguments in a new workspace. */
	public static Daas start(String... args) throws IOException
	{
		return start(Files.createTempDirectory("daas-ws"), args);
	}

	public static Daas start(Path workspace, String... args) throws IOException
	{
		List<String> command = new ArrayList<>(List.of("./daas"));
		command.addAll(Arrays.asList(args));
		return new Daas(workspace, command);
	}

	/** Starts ./daas on the port and waits until it listens. */
	public static Daas listening(int port, String... args) throws Exception
	{
		List<String> all = new ArrayList<>(List.of("-port=" + port));
		all.addAll(Arrays.asList(args));
		Daas daas = start(all.toArray(new String[0]));
		daas.waitFor(all.stream().anyMatch(a -> a.startsWith("-secureport")) ? "EQARD1007" : "EQARD1006");
		return daas;
	}

	/** Starts the stand-in engine client on the port with the user and a program file holding the text. */
	public static Daas engine(int port, String user, String program, String... text) throws IOException
	{
		Path dir = Files.createTempDirectory("daas-pgm");
		Path file = dir.resolve(program + ".pgm");
		Files.writeString(file, String.join("\n", text) + "\n");
		return new Daas(dir, List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				"stubs/target/daas-standin.jar", "daas.standin.EngineClient", String.valueOf(port), user, file.toString()));
	}

	public static int freePort() throws IOException
	{
		try (ServerSocket s = new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	/** Waits up to 30 seconds for a printed line that contains the text, and returns it. */
	public String waitFor(String text) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 30000;
		synchronized (lines)
		{
			while (true)
			{
				for (String line : lines)
				{
					if (line.contains(text))
					{
						return line;
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0)
				{
					throw new AssertionError("no line with " + text + " in:\n" + output());
				}
				lines.wait(left);
			}
		}
	}

	/** Waits for the program to end and returns all it printed. */
	public String finish() throws InterruptedException
	{
		if (!process.waitFor(60, TimeUnit.SECONDS))
		{
			throw new AssertionError("still running:\n" + output());
		}
		return output();
	}

	public String output()
	{
		synchronized (lines)
		{
			return String.join("\n", lines);
		}
	}

	/** Ends the program and what it started (./daas starts the platform's JVM). */
	@Override
	public void close()
	{
		List<ProcessHandle> handles = new ArrayList<>(process.descendants().toList());
		handles.add(process.toHandle());
		handles.forEach(ProcessHandle::destroy);
		for (ProcessHandle handle : handles)
		{
			try
			{
				handle.onExit().get(10, TimeUnit.SECONDS);
			}
			catch (Exception e)
			{
				handle.destroyForcibly();
			}
		}
	}
}
