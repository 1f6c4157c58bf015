// Stand-in for the outside debug daemon, which cannot be had here: only what this project's callers use.
package com.ibm.debug.daemon;

import java.net.Socket;

/** A debug target that takes its engine's socket together with whether it is still unconnected. */
public interface IDaemonDebugTarget2
{
	void engineIsWaiting(Socket socket, boolean unconnected);
}
