// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.launch;

import com.ibm.debug.pdt.internal.core.EngineParameters;

import java.net.Socket;

/** How a debug target is started: its engine parameters and the engine's socket. */
public abstract class PICLAbstractStartupInfo
{
	private final EngineParameters fEngineParms;
	private Socket fEngineConnection;

	protected PICLAbstractStartupInfo(EngineParameters parms)
	{
		fEngineParms = parms;
	}

	public EngineParameters getEngineParms()
	{
		return fEngineParms;
	}

	public Socket getEngineConnection()
	{
		return fEngineConnection;
	}

	public void setEngineConnection(Socket s)
	{
		fEngineConnection = s;
	}

	/** Every engine here is already waiting on its socket when its target is made, so this is not kept. */
	public void setEngineWaiting(boolean waiting)
	{
	}

	public boolean isAttach()
	{
		return false;
	}
}
