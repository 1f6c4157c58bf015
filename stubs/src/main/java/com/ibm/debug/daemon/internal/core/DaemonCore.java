// Stand-in for the outside debug daemon, which cannot be had here: only what this project's callers use.
package com.ibm.debug.daemon.internal.core;

import com.ibm.debug.daemon.DaemonSocketConnection;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The daemon: each connection's first 4 bytes go to the extended services; a connection none of them
 * takes is a debug engine, whose handshake goes to the default support.
 */
public class DaemonCore
{
	private static final List<IExtendedDaemonService> fServices = new ArrayList<IExtendedDaemonService>();
	private static final List<ServerSocket> fServers = new ArrayList<ServerSocket>();
	private static IOldDaemonDefaultSupportCore fDefaultSupport;

	/** What a debug engine sent before its program files. */
	public static class OldDaemonInput
	{
		private final DaemonSocketConnection fConnection;
		private final String[] fInput;

		OldDaemonInput(DaemonSocketConnection connection, String[] input)
		{
			fConnection = connection;
			fInput = input;
		}

		public DaemonSocketConnection getSocket()
		{
			return fConnection;
		}

		public String[] getInputArray()
		{
			return fInput;
		}
	}

	public static void addExtendedService(IExtendedDaemonService service)
	{
		fServices.add(service);
	}

	public static void setOldDaemonDefaultSupport(IOldDaemonDefaultSupportCore handler)
	{
		fDefaultSupport = handler;
	}

	/**
	 * Binds the port, and the TLS port when securePort is positive, then returns; connections are
	 * served on daemon threads.
	 */
	public static synchronized void startListening(int port, int securePort, String keystore, String keystorePassword, boolean localOnly) throws IOException
	{
		InetAddress address = localOnly ? InetAddress.getLoopbackAddress() : null;
		listen(new ServerSocket(port, 50, address));
		if (securePort > 0)
		{
			char[] password = keystorePassword.toCharArray();
			try
			{
				KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				// Finds out whether the file is JKS or PKCS12.
				keys.init(KeyStore.getInstance(new File(keystore), password), password);
				SSLContext context = SSLContext.getInstance("TLS"); //$NON-NLS-1$
				context.init(keys.getKeyManagers(), null, null);
				listen(context.getServerSocketFactory().createServerSocket(securePort, 50, address));
			}
			catch (GeneralSecurityException e)
			{
				throw new IOException(e);
			}
		}
	}

	public static synchronized void stopListening()
	{
		for (ServerSocket server : fServers)
		{
			try
			{
				server.close();
			}
			catch (IOException e)
			{
				// already closed
			}
		}
		fServers.clear();
	}

	public static synchronized boolean isListening()
	{
		return !fServers.isEmpty();
	}

	private static void listen(ServerSocket server)
	{
		fServers.add(server);
		start(() -> {
			try
			{
				while (true)
				{
					Socket socket = server.accept();
					start(() -> serve(socket));
				}
			}
			catch (IOException e)
			{
				// closed by stopListening
			}
		});
	}

	private static void start(Runnable runnable)
	{
		Thread thread = new Thread(runnable);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Reads with no buffer, so the program files an engine sends after its handshake stay in the
	 * socket for its debug target.
	 */
	private static void serve(Socket socket)
	{
		try
		{
			DaemonSocketConnection connection = new DaemonSocketConnection(socket);
			DataInputStream in = new DataInputStream(connection.getInputStream());
			int version = in.readInt();
			for (IExtendedDaemonService service : fServices)
			{
				if (service.isHandled(version))
				{
					service.startService(version, connection);
					return;
				}
			}
			String[] input = new String[in.readInt()];
			for (int i = 0; i < input.length; i++)
			{
				input[i] = in.readUTF();
			}
			if (fDefaultSupport.figureOutWhatToDo(new OldDaemonInput(connection, input)))
			{
				return;
			}
		}
		catch (Exception e)
		{
			// a broken connection is dropped
		}
		try
		{
			socket.close();
		}
		catch (IOException e)
		{
			// already closed
		}
	}
}
