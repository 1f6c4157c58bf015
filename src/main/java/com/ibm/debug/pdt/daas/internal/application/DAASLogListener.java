package com.ibm.debug.pdt.daas.internal.application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

/**
 * When enabled, DAASLogListener is added to the Platform log and writes
 * out to a file based on the DAAS session
 *
 */

class DAASLogListener implements ILogListener {
	private final static String LOG_FILE_EXTENSION = ".log"; //$NON-NLS-1$
	private final static String NEWLINE = System.getProperty("line.separator"); //$NON-NLS-1$
	
	private boolean fEnableTrace;
	private StringBuilder fBuffer;
	private OutputStreamWriter fOutputStream = null;
	private String fPath;
	
	DAASLogListener()
	{
		fEnableTrace = TraceUtils.isTraceEnabled();
		fBuffer = new StringBuilder();
		// Listening starts here. Until a file is opened, entries accumulate in the buffer.
		Platform.addLogListener(this);
	}
	
	/**
	 * Processes the log status information by storing in a StringBuilder.
	 * The buffered data is then written to the file if one is open.
	 */
	@Override
	public void logging(IStatus status, String plugin) {
		// A null buffer means the listener was terminated. terminate clears it under the buffer's
		// lock, so it is read once and checked again under that lock.
		StringBuilder buffer = fBuffer;
		if (buffer != null)
		{
			synchronized(buffer) {
				if (fBuffer == null)
					return;
				fBuffer.append(status.toString());
				fBuffer.append(NEWLINE);
				writeData();
			}
		}
	}

	//Write the data currently in the buffer
	private void writeData() {
		synchronized(fBuffer)
		{
			if (fOutputStream != null) {
				try {
					fOutputStream.write(fBuffer.toString());
					fOutputStream.flush();
					// The buffer is cleared only after a successful write and flush. On failure
					// the text stays and is written again on the next attempt.
					fBuffer.delete(0, fBuffer.length());
				} catch (IOException e) {
					TraceUtils.logException(e);
				}
			}
		}
	}

	/**
	 * Sets the debug target to use to trace data to the specified file
	 * @param target
	 */
	public void setDebugTarget(IDAASDebugTarget target) {
		
		if (fBuffer == null)
			return;
		
		// ORing keeps tracing on once the global flag or any target enabled it. A later
		// non-tracing target cannot switch it off.
		fEnableTrace |= target.isTracing();
		
		// Without tracing, buffered entries are dropped and the listener terminates. fBuffer
		// becomes null, so later logging and setDebugTarget calls do nothing.
		if (!fEnableTrace)
		{
			fBuffer.delete(0, fBuffer.length());
			terminate();
			return; //No logging requested anymore and there is no chance of this target enabling logging
		}

		//Build the trace directory structure
		String user = DAASSessionManager.getUser(target);
		String logPath = TraceUtils.getLogDirectory();
		if (user != null && user.length() > 0)
		{
			logPath = logPath + File.separator + user;
			File dir = new File(logPath);
			if (!dir.exists())
			{
				if (!dir.mkdirs())
				{
					TraceUtils.logError("Unable to create trace directory: " + logPath); //$NON-NLS-1$
					fEnableTrace = false;
					terminate();
					return;
				}
			}
			else if (!dir.isDirectory())
			{
				TraceUtils.logError("Log location is not a directory: " + logPath); //$NON-NLS-1$
				fEnableTrace = false;
				terminate();
				return;
			}
		}

		//Now build the filename
		logPath = logPath + File.separator + genLogFileName(target) + LOG_FILE_EXTENSION;
		synchronized(fBuffer)
		{
			try
			{
				// Opening truncates an existing file. writeData then moves everything buffered
				// since construction into it. A file opened for an earlier call is closed first.
				if (fOutputStream != null)
				{
					fOutputStream.close();
				}
				fOutputStream = new OutputStreamWriter(new FileOutputStream(logPath), Charset.forName("UTF-8")); //$NON-NLS-1$
				fPath = logPath;
				TraceUtils.logString("Tracing workspace log to file " + logPath); //$NON-NLS-1$
				this.writeData();
			}
	        catch (IOException e)
			{
				// Without a file the listener stops, so entries do not pile up in the buffer.
				TraceUtils.logException(e);
				terminate();
			}
		}
	}
	
	private String genLogFileName(IDAASDebugTarget target)
	{
		return String.format("PDT_DAAS_%s_%s_LOG", target.getDateString(), target.getId()); //$NON-NLS-1$
	}

	/**
	 * Stops listening for log data and closes stream.
	 * 
	 */
	public void terminate() {
		if (fBuffer != null)
		{
			synchronized(fBuffer)
			{
				if (fOutputStream != null)
				{
					try
					{
						this.writeData(); //Make sure we flush the buffer before closing
						fOutputStream.close();
						fOutputStream = null;
					}
                    catch (IOException e)
					{
						//Ignore
					}
				}
				fBuffer = null;
			}	
			Platform.removeLogListener(this);
		}		
	}
	
	/**
	 * @return the absolute path this listener is using for the IdLog see IDAASDebugTarget
	 */
	public String getFilePath(){
		return fPath;
	}
}
