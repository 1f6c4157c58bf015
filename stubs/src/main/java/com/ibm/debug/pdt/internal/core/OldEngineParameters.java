// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core;

import java.net.Socket;

/** The parameters of a debug engine that came in through the daemon, read from its handshake. */
public class OldEngineParameters extends EngineParameters
{
	private String[] fInput;
	private Socket fConnection;

	/**
	 * @param inputArray user id, program name, profile UUID (the first and third may be empty), LOAD or ATTACH
	 */
	public void setInfo(String[] inputArray, Socket socket)
	{
		fInput = inputArray;
		fConnection = socket;
		fStartupKey = String.join(",", inputArray); //$NON-NLS-1$
	}

	public Socket getConnection()
	{
		return fConnection;
	}

	public String getUser()
	{
		return entry(0);
	}

	public String getProfileUUID()
	{
		return entry(2);
	}

	public boolean isAttach()
	{
		return "ATTACH".equals(fInput[3]); //$NON-NLS-1$
	}

	public String getArguments()
	{
		return fStartupKey;
	}

	/** An empty entry means none was given. */
	private String entry(int index)
	{
		return fInput[index].isEmpty() ? null : fInput[index];
	}
}
