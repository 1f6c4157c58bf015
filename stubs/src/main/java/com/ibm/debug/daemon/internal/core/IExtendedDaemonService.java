// Stand-in for the outside debug daemon, which cannot be had here: only what this project's callers use.
package com.ibm.debug.daemon.internal.core;

import com.ibm.debug.daemon.DaemonSocketConnection;

/** A service that takes over the connections whose first 4 bytes it recognises. */
public interface IExtendedDaemonService
{
	boolean isHandled(int version);

	void startService(int version, DaemonSocketConnection connection);
}
