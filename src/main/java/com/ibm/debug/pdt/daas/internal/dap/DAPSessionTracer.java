package com.ibm.debug.pdt.daas.internal.dap;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.ibm.debug.pdt.daas.internal.application.DAASSessionManager;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.TraceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A tracer for tracing DAP input and output.
 */
class DAPSessionTracer implements IDAPConstants
{
	private static final String INCOMING_PREFIX = "<-"; //$NON-NLS-1$
	private static final String OUTGOING_PREFIX = "->"; //$NON-NLS-1$
	private static final String LOG_FILE_EXTENSION = ".txt"; //$NON-NLS-1$

	private boolean fEnableTrace;
	private final StringBuilder fBuffer = new StringBuilder();
	private boolean fTargetTraceChecked;

	private OutputStreamWriter fOutputStream = null;
	private String fPath = null;

	public DAPSessionTracer()
	{
		fEnableTrace = TraceUtils.isTraceEnabled();
		fTargetTraceChecked = false;
	}

	public void trace(String json, boolean input)
	{
		// Only trace if this session is tracing
		if (!fEnableTrace && this.fTargetTraceChecked )
			return;

		json = filterUserPassword(json);

		synchronized (fBuffer)
		{
			if (input)
			{
				fBuffer.append(SEPARATOR);
			}
			fBuffer.append(getTimeStamp());
			fBuffer.append(' ');
			fBuffer.append(input ? INCOMING_PREFIX : OUTGOING_PREFIX);
			fBuffer.append(json);
			fBuffer.append(SEPARATOR);
		}

		writeData();
	}

	

	/**
	 * Removes any user password from the input string. We don't remove any user id as this is to help to debug problems from trace.
	 * @param json The json to be filtered.
	 * @return the json with the password value blanked out.
	 */
	private String filterUserPassword(String json)
	{
		try
		{
			JsonParser parser = new JsonParser( );
			JsonElement jsonElement = parser.parse(json);
			JsonElement arguments = jsonElement.getAsJsonObject().get("arguments"); //$NON-NLS-1$

			if (arguments != null)
			{
				JsonElement password = arguments.getAsJsonObject() .get("password"); //$NON-NLS-1$

				// Blank out the password value in the trace
				if (password != null) 
				{
					json = json.replace(password.toString(), "\"\""); //$NON-NLS-1$
				}
			}
		} 
		catch (JsonSyntaxException e)
		{
			// Just ignore if we can't parse as no password to filter out
		}
		return json;
	}

	private String getTimeStamp()
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSSS"); //$NON-NLS-1$
		return dateFormat.format(new Date(System.currentTimeMillis()));
	}

	private void writeData()
	{
		synchronized (fBuffer)
		{
			if (fOutputStream != null)
			{
				try
				{
					fOutputStream.write(fBuffer.toString());
					fOutputStream.flush();
					fBuffer.delete(0, fBuffer.length());
				}
				catch (IOException e)
				{
					TraceUtils.logException(e);
				}
			}
		}
	}

	public void setDebugTarget(IDAASDebugTarget debugTarget)
	{
		this.fTargetTraceChecked = true;
		this.fEnableTrace |= debugTarget.isTracing();

		if (this.fEnableTrace)
		{
			// create the log directory if it does not exist
			String storedUser = DAASSessionManager.getUser(debugTarget);
			String path = TraceUtils.getLogDirectory();

			if (storedUser != null && storedUser.length() > 0)
			{
				path += File.separator + storedUser;
				File dir = new File(path);

				if (!dir.exists())
				{
					if (!dir.mkdirs())
					{
						TraceUtils.logError("Unable to create trace directory: " + path); //$NON-NLS-1$
						fEnableTrace = false;
						return;
					}
				}
				if (dir.exists() && !dir.isDirectory())
				{
					TraceUtils.logError("Log location is not a directory: " + path); //$NON-NLS-1$
					fEnableTrace = false;
					return;
				}
			}

			path += File.separator + this.genLogFileName(debugTarget) + LOG_FILE_EXTENSION;

			synchronized (fBuffer)
			{
				try
				{
					this.fOutputStream = new OutputStreamWriter(new FileOutputStream(path), Charset.forName("UTF-8")); //$NON-NLS-1$
					TraceUtils.logString("Tracing DAP session to file " + path); //$NON-NLS-1$
					this.fPath = path;
					this.writeData();
				}
				catch (FileNotFoundException e)
				{
					// Without a file tracing stops, so messages do not pile up in the buffer.
					TraceUtils.logException(e);
					fEnableTrace = false;
					fBuffer.delete(0, fBuffer.length());
				}
			}
		}
		else
		{
			// Just delete anything got in buffer
			fBuffer.delete(0, fBuffer.length());
			this.terminate();
		}
	}

	private String genLogFileName(IDAASDebugTarget debugTarget)
	{
		return String.format("PDT_DAAS_%s_%s_DAP", debugTarget.getDateString(), debugTarget.getId()); //$NON-NLS-1$
	}

	public void terminate()
	{
		synchronized (fBuffer)
		{
			if (fOutputStream != null)
			{
				try
				{
					// flush anything left
					this.writeData();

					this.fOutputStream.close();
					this.fOutputStream = null;
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	public String getTraceFile()
	{
		return this.fPath;
	}
}
