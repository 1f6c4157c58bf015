package com.ibm.debug.pdt.daas.internal.dap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.application.TraceUtils;
import com.ibm.debug.pdt.daas.internal.dap.events.DAPOutputEvent;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;

/**
 * Thread to deal with incoming request messages. Reads a message from the TCP/IP socket connection,
 * creates the appropriate DAPProtocolMessage subclass instance to handle the request, and processes
 * the request.
 */
class DAPRequestProcessor extends Thread implements IDAPConstants
{		
	private InputStream fInputStream;
	private DAPSession fDAPSession;

	private boolean fTerminated = false;
	private boolean first = true;
	
	private Set<Job> fJobs = Collections.synchronizedSet(new HashSet<Job>());
	
	private DAPSessionTracer fTracer;

	DAPRequestProcessor(DAPSession dapSession, InputStream inputStream, DAPSessionTracer tracer)
	{
		setDaemon(true);
		setName("DAPRequestProcessor"); //$NON-NLS-1$
		fInputStream = inputStream;
		fDAPSession = dapSession;
		fTracer = tracer;
	}

	@Override
	public void run()
	{
		try
		{
			while (!fTerminated)
			{
				DAPProtocolMessage message = readDAPProtocolMessage();
				process(message);
				fDAPSession.reset();
			}
		}
		catch (IOException e)
		{
			TraceUtils.traceApplication("DAP connection terminated. " + e.getMessage());
		}
		catch (Exception e)
		{
			TraceUtils.logException(e);
		}
		fTerminated = true;
		waitForPendingJobs();
		fDAPSession.terminate();
	}

	/**
	 * Wait for scheduled jobs to complete
	 */
	private void waitForPendingJobs()
	{
		// terminate() interrupts this thread when it read noise; the flag is cleared so the joins
		// wait.
		Thread.interrupted();
		Set<Job> jobs = new HashSet<>();
		synchronized (fJobs)
		{
			jobs.addAll(fJobs);
		}
		for (Job j : jobs)
		{
			try
			{
				j.join();
			}
			catch (InterruptedException e)
			{
			}
		}		
	}

	/**
	 * Process a message: if its a request, schedule the request to be executed.
	 * Otherwise process the message by the DAPSession
	 * 
	 * @param message The message to process
	 */
	private void process(DAPProtocolMessage message)
	{
		if (message instanceof DAPRequest)
		{
			Job j = new Job(((DAPRequest)message).getCommand())
			{
				@Override
				protected IStatus run(IProgressMonitor monitor)
				{
					((DAPRequest)message).process();
					fJobs.remove(this);
					return Status.OK_STATUS;
				}
			};
			fJobs.add(j);
			j.schedule();
		}
		else if (message instanceof DAPOutputEvent)
		{
			Job j = new Job("Error Output Event")
			{
				@Override
				protected IStatus run(IProgressMonitor monitor)
				{
					fDAPSession.process(message);
					fJobs.remove(this);
					return Status.OK_STATUS;
				}
			};
			fJobs.add(j);
			j.schedule();
		}
		else if (message != null)
		{
			TraceUtils.logError("Unsupported message:"+ message.getAsJsonObject().toString()); //$NON-NLS-1$
		}
	}

	/**
	 * Terminate the thread.
	 */
	public void terminate()
	{
		interrupt();
		fTerminated = true;

	}

	/**
	 * Reads an InputStream and constructs the appropriate type of DAPProtocolMessage instance from
	 * the Json element contained in the InputStream.
	 * 
	 * @return a DAPProtocolMessage instance or <code>null</code> if a DAPProtocolMessage could not
	 *         be read from the InputStream
	 * @throws IOException if reading from the InputStream fails
	 */
	private DAPProtocolMessage readDAPProtocolMessage() throws IOException
	{
		JsonElement jsonElement = null;
		DataInputStream dis = new DataInputStream(fInputStream);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		if (first)
		{
			// The first four header bytes were already read by the daemon, so put them back.
			bytes.write("Cont".getBytes(ASCII_ENCODING)); //$NON-NLS-1$
			first = false;
		}
		
		// read content length
		while (!bytes.toString(ASCII_ENCODING.name()).endsWith("\r\n")) //$NON-NLS-1$
		{
			bytes.write(dis.readByte());
		}
		int length = getLength(bytes.toString(ASCII_ENCODING.name()));

		// read in \r\n
		bytes = new ByteArrayOutputStream();
		while (!bytes.toString(ASCII_ENCODING.name()).endsWith("\r\n")) //$NON-NLS-1$
		{
			bytes.write(dis.readByte());
		}

		if (length > 0)
		{
			bytes = new ByteArrayOutputStream();
			// read in Json
			for (int i = 0; i < length; i++)
			{
				bytes.write(dis.readByte());
			}
			String json = bytes.toString(UTF8_ENCODING.name());
			try
			{
				JsonParser parser = new JsonParser();

				jsonElement = parser.parse(json);

				if (fTracer !=  null)
				{
					fTracer.trace(jsonElement.toString(), true);
				}
				return getDAPProtocolMessage(jsonElement);
			}
			catch (JsonSyntaxException e)
			{
				if (fTracer !=  null)
				{
					fTracer.trace("Ignoring invalid json: " + json, true);
				}
				else
				{
					TraceUtils.logWarning("Ignoring invalid json: " + json);
				}
				
				// Invalid json is reported back as a console output event.
				return new DAPOutputEvent(fDAPSession, DAPOutputEvent.OUTPUT_CATEGORY.console, NLS.bind(Messages.EQARD1058, json));
			}
		}
		// must have read noise
		TraceUtils.logError("Incoming bytes were not a DAP message:" + bytes.toString(ASCII_ENCODING.name()));//$NON-NLS-1$
		terminate();
		return null;
	}

	/**
	 * Takes a string of format "Content-Length:1234" and extracts the length value "1234"
	 * 
	 * @param contentLength The Content-Length header sent with the message
	 * @return the value following "Content-Length:" from Content-Length or <code>0</code> if not
	 *         present.
	 */
	private int getLength(String contentLength)
	{
		if (contentLength.startsWith("Content-Length:")) //$NON-NLS-1$
		{
			return Integer.parseInt(contentLength.substring(DAP_PREFIX_LEN).trim());
		}
		return 0;
	}

	/**
	 * Creates an appropriate subclass of DAPProtocolMessage based on the Json element (ie. whether
	 * it is a request, a response, or an event). At this point, only incoming requests are
	 * supported.
	 * 
	 * @return an instance of a subclass of DAPProtocolMessage or <code>null</code> if the type of
	 *         message could not be determined.
	 */
	private DAPProtocolMessage getDAPProtocolMessage(JsonElement element)
	{
		DAPProtocolMessage result = null;
		if (element != null && element.isJsonObject())
		{
			JsonObject object = element.getAsJsonObject();
			if (DAPRequest.isRequest(object))
			{
				result = DAPRequest.getRequest(object, fDAPSession);
			}
			
			// For now don't deal with responses and events here.
		}
		if (result == null)
		{
			TraceUtils.logError("Don't know how to handle json object:\n" + element);
		}
		return result;
	}
}
