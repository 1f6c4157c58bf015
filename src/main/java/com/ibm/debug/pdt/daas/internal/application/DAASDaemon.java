package com.ibm.debug.pdt.daas.internal.application;

import com.ibm.debug.daemon.DaemonSocketConnection;
import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.daemon.internal.core.IExtendedDaemonService;
import com.ibm.debug.pdt.daas.internal.dap.DAPExtendedDaemonService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the daemon's listener for the DAAS service. DAP clients, the shutdown request and debug
 * engines all come in on the same port.
 */
class DAASDaemon
{
	/**
	 * The 4 bytes "STOP" that -shutdown sends, as the daemon reads them: one big-endian int.
	 */
	static final int STOP = 0x53544F50;

	private static int fLastKey = 0;

	private static final Map<Integer, DaemonCore.OldDaemonInput> fInputs = new HashMap<Integer, DaemonCore.OldDaemonInput>();

	static
	{
		// The daemon keeps its services across restarts, so they are registered once per JVM.
		DaemonCore.addExtendedService(new DAPExtendedDaemonService());
		DaemonCore.addExtendedService(new IExtendedDaemonService()
		{
			public boolean isHandled(int version)
			{
				return version == STOP;
			}

			public void startService(int version, DaemonSocketConnection connection)
			{
				// Only a request from this machine stops the service.
				boolean local = connection.getSocket().getInetAddress().isLoopbackAddress();
				connection.close();
				if (local)
				{
					DAASPDTApplication.getSingleton().stop();
				}
			}
		});
		DaemonCore.setOldDaemonDefaultSupport(new DAASLaunchConfigurationDelegate());
	}

	/**
	 * Keys start at 1 and increase, so listings sorted by key follow the connection order.
	 */
	static synchronized int generateKey()
	{
		return ++fLastKey;
	}

	static synchronized void storeOldDaemonInput(int key, DaemonCore.OldDaemonInput input)
	{
		fInputs.put(key, input);
	}

	static void start(int port, int securePort, String keystore, String keystorePassword, boolean localOnly) throws IOException
	{
		DaemonCore.startListening(port, securePort, keystore, keystorePassword, localOnly);
	}

	/**
	 * The stored inputs are dropped with the listener.
	 */
	static synchronized void stop()
	{
		DaemonCore.stopListening();
		fInputs.clear();
	}
}
