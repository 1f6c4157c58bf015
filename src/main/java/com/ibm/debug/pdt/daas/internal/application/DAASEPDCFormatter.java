package com.ibm.debug.pdt.daas.internal.application;

import com.ibm.debug.pdt.core.IEPDCFormatter2;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * DAASEPDCFormatter provides an implementation for IEPDCFormatter to handle EPDC-PICL communication.
 * The formatter provides the outputstream, creates the trace file and manages sessions. 
 * 
 */
public class DAASEPDCFormatter implements IEPDCFormatter2 {
		
	/**
	 * An EPDCOutputStream extends OutputStream, and provides control on the output location.
	 *
	 */
	static class EPDCOutputStream extends OutputStream
	{
		private BufferedOutputStream fFileOutputStream = null;
		private File fFile;
			
		/**
		 * Creates an instance of the output stream, using the file name provided
		 * @param fileName The file to associate with the stream
		 * @throws IOException Executing the constructor can result in a FileNotFound Exception
		 */
		public EPDCOutputStream(String fileName) throws IOException
        {
			fFile = new File(fileName);
			if (!fFile.exists())
            {
				// A failed create is only logged. The FileOutputStream below still tries to open
				// the file and throws IOException if it cannot.
				if (!fFile.createNewFile())
                {
                    PDTCoreUtils.logString(null, "Unable to create trace file " + fFile.getAbsolutePath());		//$NON-NLS-1$
                }
			}
			// FileOutputStream without append truncates, so an existing file with the same name
			// loses its earlier content.
			fFileOutputStream = new BufferedOutputStream(new FileOutputStream(fFile));
		}
		
		@Override
		public void close() throws IOException
        {
			if (fFileOutputStream != null)
            {
				fFileOutputStream.close();
			}
		}
		
		@Override
		public void flush() throws IOException
        {
			if (fFileOutputStream != null)
            {
				fFileOutputStream.flush();
			}
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException
        {
			if (fFileOutputStream != null)
            {
				fFileOutputStream.write(b, off, len);
			}
		}

		@Override
		public void write(byte[] b) throws IOException
        {
			if (fFileOutputStream != null)
            {
				fFileOutputStream.write(b);
			}
		}

		@Override
		public void write(int b) throws IOException
        {
			if (fFileOutputStream != null)
            {
				fFileOutputStream.write(b);
			}
		}
		
		void setTracing(boolean tracingEnabled)
        {
			// Disabling closes and drops the stream, then deletes the file. After that every
			// write, flush and close does nothing because each checks for null. Enabling only logs
			// the path and never reopens a dropped stream.
			if (!tracingEnabled && (fFileOutputStream != null))
            {
				try
                {
					fFileOutputStream.close();
				}
                catch(IOException e)
                {
					// ignore
				} 
				fFileOutputStream = null;
				if (!fFile.delete()) 
                {
					PDTCoreUtils.logString(null, "Unable to delete trace file " + fFile.getAbsolutePath());			//$NON-NLS-1$
				}
			}
            else if (tracingEnabled)
            {
				PDTCoreUtils.logString(null, "Logging engine trace to file " + fFile.getAbsolutePath());			//$NON-NLS-1$
			} 
		}
	}
	
	private HashMap<String, EPDCSession> fEPDCSessions = new HashMap<String, EPDCSession>();
	
	/**
	 * EPDCSession is associated with a debug target after startSession is called.  It provides the output stream
	 * that should be used on the debug target, and controls the state of the output stream.
	 *
	 */
	public static class EPDCSession
	{
		private EPDCOutputStream fOutputStream = null;
		private String fPath = null;
		
		EPDCSession(IPDTDebugTarget debugTarget) throws IOException {
			// Generate a file to dump epdc messages to 
			String fileDir = TraceUtils.getLogDirectory();

			DAASDebugTarget target = (DAASDebugTarget) debugTarget;
			// The target is linked to this session before the trace file is set up, so it keeps
			// the session even when no stream could be created.
			target.setEPDCSession(this);
			String user = DAASSessionManager.getUser(target);
			if (user != null)
            {
				fileDir += File.separator + user;
			}

			// The name combines the target's date string and id; ".hex" is appended below.
			String baseDumpFileName = fileDir + File.separator + String.format("PDT_DAAS_%s_%s_EPDC", target.getDateString(), target.getId()); //$NON-NLS-1$

			// Create the engine tracing file and directory structure if needed
			String dumpFileName = baseDumpFileName + ".hex"; //$NON-NLS-1$
			File parent = new File(dumpFileName).getParentFile();			
			// If the directory cannot be made, or the path is not a directory, the error is logged
			// and both stream and path stay null. getOutputStream then returns null for this
			// session.
			if (!parent.exists())
			{
				if (!parent.mkdirs())
				{
					TraceUtils.logError("unable to create parent directory for trace file:" + dumpFileName); //$NON-NLS-1$
				}
				else
				{
					fOutputStream = new EPDCOutputStream(dumpFileName);
					fPath = dumpFileName;
				}
			}
			else if (!parent.isDirectory())
			{
				TraceUtils.logError("Log location is not a directory: " + parent.getAbsolutePath()); //$NON-NLS-1$
			}
			else
			{
				fOutputStream = new EPDCOutputStream(dumpFileName);
				fPath = dumpFileName;
			}
		}
		
		/**
		 * Gets the OutputStream for this session. 
		 * @return The OutputStream to write data to
		 */
		OutputStream getOutputStream() {
			return fOutputStream;
		}
		
		/**
		 * Call this API to end a session for the application target.  
		 */
		void endSession() {
			if (fOutputStream != null) {
				try {
					// Flush before close so buffered bytes reach the file. IOExceptions are
					// swallowed so ending a session never fails; the file is closed even when
					// the flush fails.
					fOutputStream.flush();
				} catch (IOException e) {
				} finally {
					try {
						fOutputStream.close();
					} catch (IOException e) {
					}
				}
			}
		}
		
		/**
		 * If true, tracing data will be written out to the trace file of this
		 * session. False will stop tracing.
		 * @param value
		 */
		public void setTracing(boolean value) {
			if (fOutputStream != null) {
				// The global trace flag is ORed in, so passing false stops tracing only when
				// TraceUtils.isTraceEnabled() is false.
				fOutputStream.setTracing(value | TraceUtils.isTraceEnabled());
			}
		}

		/**
		 * @return the absolute path of the trace file this session is using
		 */
		public String getFilePath(){
			return fPath;
		}
	}
	
	/**
	 * Call this API at the beginning of the session, with associated debug target.  It should be called after
	 * the IDAASDebugTarget has been created.
	 * @param debugTarget
	 */
	public int startSession(IPDTDebugTarget debugTarget) {
		// Targets that are not DAASDebugTarget get no session, yet the result is still 0.
		if (debugTarget instanceof DAASDebugTarget)
        {
			try {
				// The map is guarded by synchronizing on itself, as every access in this class
				// does.
				synchronized(fEPDCSessions) {
					// Sessions are keyed by target id, so a later start for the same id replaces
					// the earlier map entry.
					fEPDCSessions.put(debugTarget.getId(), new EPDCSession(debugTarget));
				}
			}
            catch (IOException e)
            {
				PDTCoreUtils.logError(e);
				// -1 reports that the trace file could not be opened; every other path returns 0.
				return -1;
			}
		}
		return 0;
	}
	
	/**
	 * @param debugTarget
	 * @return the outputstream associated with a session, or null if there is none
	 */
	public OutputStream getOutputStream(IPDTDebugTarget debugTarget) {
		if (debugTarget instanceof DAASDebugTarget)
        {
			EPDCSession session = null;
			synchronized(fEPDCSessions) {
				session = fEPDCSessions.get(debugTarget.getId());
			}
			
			if (session != null)
            {
				return session.getOutputStream();
			}
		}
		return null;
	}
	
	/**
	 * @param debugTarget The debug target whose session is ending
	 */
	public void endSession(IPDTDebugTarget debugTarget) {
		if (debugTarget instanceof DAASDebugTarget)
        {
			EPDCSession session = null;
			synchronized(fEPDCSessions) {
				// Removing under the lock means only one caller obtains the session and ends it.
				session = fEPDCSessions.remove(debugTarget.getId());
			}
			if (session != null)
            {
				session.endSession();
			}
		}
 	}
	
	/**
	 * Indicates whether this formatter is currently enabled.
	 * 
	 * @return true if this formatter is currently enabled
	 */
	@Override
	public boolean isEnabled() {
		return true;
	}
}
