// Stand-in for the outside debug daemon, which cannot be had here: only what this project's callers use.
package com.ibm.debug.daemon;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/** One accepted connection of the daemon. */
public class DaemonSocketConnection
{
	private final Socket fSocket;
	private final InputStream fIn;
	private final OutputStream fOut;

	public DaemonSocketConnection(Socket socket) throws IOException
	{
		fSocket = socket;
		fIn = socket.getInputStream();
		fOut = new BufferedOutputStream(socket.getOutputStream());
	}

	public Socket getSocket()
	{
		return fSocket;
	}

	/** The socket's own stream, unbuffered, so what the daemon has not read stays for the next reader. */
	public InputStream getInputStream()
	{
		return fIn;
	}

	public OutputStream getOutputStreamBuffer()
	{
		return fOut;
	}

	public void flush() throws IOException
	{
		fOut.flush();
	}

	public void close()
	{
		try
		{
			fSocket.close();
		}
		catch (IOException e)
		{
			// already closed
		}
	}
}
