package com.ibm.debug.pdt.daas.internal.dap;

import com.ibm.debug.daemon.DaemonSocketConnection;
import com.ibm.debug.pdt.daas.internal.application.TraceUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

/**
 * Thread to deal with process and send response messages to the TCP/IP socket. Responses dequeued
 * from fMessageQueue get sent to the client via fConnection
 */
class DAPResponseProcessor extends Thread implements IDAPConstants
{
	private DaemonSocketConnection fConnection;
	private boolean fTerminated = false;
	private DAPSession fDAPSession;

	private LinkedList<DAPProtocolMessage> fMessageQueue;
	private int fSequence = 1;
	
	private DAPSessionTracer fTracer;

	DAPResponseProcessor(DAPSession dapSession, DaemonSocketConnection connection, DAPSessionTracer tracer)
	{
		fMessageQueue = new LinkedList<>();
		fConnection = connection;
		fDAPSession = dapSession;
		setDaemon(true);
		setName("DAPResponseProcessor"); //$NON-NLS-1$
		fTracer = tracer;
	}

	@Override
	public void run()
	{
		DataOutputStream stream = new DataOutputStream(fConnection.getOutputStreamBuffer());
		while (!fTerminated)
		{
			// Need to get a message, send it back.
			try
			{
				DAPProtocolMessage message = getMessage();
				if (message != null)
				{
					write(message, stream);
					fConnection.flush();
				}
				else
				{
					break;
				}
			}
			catch (InterruptedException e)
			{
				break;
			}
			catch (IOException e)
			{
				break;
			}
			catch (Exception e)
			{
				TraceUtils.logException(e);
				break;
			}
		}
		fTerminated = true;
		try
		{
			fConnection.getOutputStreamBuffer().close();
		}
		catch (IOException e1)
		{
		}
		try
		{
			stream.close();
		}
		catch (IOException e)
		{
		}
		fDAPSession.terminate();
	}

	/**
	 * Assigns the next sequence number to the message and writes it, preceded by its header, to
	 * the output stream
	 * 
	 * @param message the message to write
	 * @param stream the stream to write to
	 * @throws IOException
	 */
	private synchronized void write(DAPProtocolMessage message, DataOutputStream stream) throws IOException
	{	
		message.setSequence(getNextSequence());
		String responseString = message.toString();
		byte[] contentBytes = responseString.getBytes(StandardCharsets.UTF_8);
		int contentLength = contentBytes.length;
		String header = getHeader(contentLength);
		stream.write(header.getBytes(ASCII_ENCODING));
		
		fTracer.trace(responseString, false);

		stream.write(contentBytes);

		stream.flush();
	}

	private String getHeader(int contentLength)
	{
		StringBuffer sb = new StringBuffer();
		appendHeaderProperty(sb, "Content-Length:", contentLength).append("\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("\r\n"); //$NON-NLS-1$
		return sb.toString();
	}

	private StringBuffer appendHeaderProperty(StringBuffer sb, String name, Object value)
	{
		if (name.trim().endsWith(":")) //$NON-NLS-1$
			return sb.append(name).append(' ').append(value);
		else
			return sb.append(name).append(':').append(' ').append(value);
	}

	public void terminate()
	{
		if (!fTerminated)
		{
			fTerminated = true;
			interrupt();
		}
	}

	/**
	 * Returns the first DAPProtocolMessage object in the queue of responses, waiting until one is
	 * available.
	 * 
	 * @return the first DAPProtocolMessage object in the queue
	 * @throws InterruptedException if interrupted while waiting
	 */
	DAPProtocolMessage getMessage() throws InterruptedException
	{
		synchronized (fMessageQueue)
		{
			while (fMessageQueue.isEmpty())
				fMessageQueue.wait();
			return fMessageQueue.removeFirst();
		}
	}

	/**
	 * Add a response message to the queue of responses
	 * 
	 * @param message The message to add to the queue
	 */
	void queueMessageForProcessing(DAPProtocolMessage message)
	{
		synchronized (fMessageQueue)
		{
			fMessageQueue.add(message);
			fMessageQueue.notify();
		}
	}

	/**
	 * Returns a unique sequence number for a DAP message and increments the counter.
	 * 
	 * @return an integer sequence number
	 */
	private synchronized int getNextSequence()
	{
		return fSequence++;
	}
}
