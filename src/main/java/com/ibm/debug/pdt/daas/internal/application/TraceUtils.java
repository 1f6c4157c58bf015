/*
 * Routes DAAS log and trace messages to the plug-in log or to standard output. The severity-based
 * log methods all go through log, which drops the message when no plug-in instance or log exists.
 * Trace methods write INFO entries only when their Eclipse debug option is on. initializeTrace
 * reads those options and may start a background thread that reports memory use and session
 * counts. All state is static and set through package-level setters.
 */
package com.ibm.debug.pdt.daas.internal.application;

import com.ibm.debug.daemon.internal.core.DaemonCore;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Utility class to trace and log information.
 *
 */
public class TraceUtils implements IDAASConstants {

	public static boolean IGNORE_INITIAL_VARS = false;

	private static boolean fTraceResource;

	private static boolean fTraceApplication;

	private static boolean fTraceConnection;

	private static boolean fTraceDebugTarget;

	private static boolean fTraceEnabled;

	/**
	 * Status codes passed to logTrace to tag the trace category of an entry.
	 */
	private static int fResourceCode = 1;

	private static int fApplicationCode = 2;

	private static int fConnectionCode = 3;

	/**
	 * Same value as fConnectionCode, so connection and debug-target traces carry the same code.
	 */
	private static int fDebugTargetCode = 3;

	private static String fLogDir = null;
	
	private static boolean fLogToStdout = false;

	public static void initializeTrace() {

		// Boolean.parseBoolean returns false for null, so a missing option leaves its trace off.
		fTraceResource = Boolean.parseBoolean(Platform.getDebugOption("com.ibm.debug.pdt.daas.application/resources"));//$NON-NLS-1$
		fTraceApplication = Boolean.parseBoolean(Platform.getDebugOption("com.ibm.debug.pdt.daas.application/application"));//$NON-NLS-1$
		fTraceConnection = Boolean.parseBoolean(Platform.getDebugOption("com.ibm.debug.pdt.daas.application/connections"));//$NON-NLS-1$
		fTraceDebugTarget = Boolean.parseBoolean(Platform.getDebugOption("com.ibm.debug.pdt.daas.application/debugtarget"));//$NON-NLS-1$

		traceUsage();
	}

	public static void logString(String message) {
		log(IStatus.INFO, IStatus.OK, message, null);
	}

	public static void logWarning(String message) {
		logWarning(message, null);
	}

	public static void logWarning(String message, Exception e) {
		log(IStatus.WARNING, IStatus.OK, message, e);
	}

	public static void logError(String message, Exception e) {
		log(IStatus.ERROR, IStatus.OK, message, e);
	}

	public static void logError(String message) {
		log(IStatus.ERROR, IStatus.OK, message, null);
	}

	public static void logException(Exception e) {
		TraceUtils.logError(e.getMessage(), e);
	}

	private static void logTrace(String message, int code) {
		// Trace entries always have INFO severity; only the code tells the categories apart.
		DAASPlugin.getInstance().getLog().log(new Status(IStatus.INFO, "com.ibm.debug.pdt.daas.application", code, message, null)); //$NON-NLS-1$
	}

	private static void log(int severity, int code, String message, Exception e) {
		// Without this check, logging before the plug-in instance or its log exists would fail;
		// instead the message is discarded.
		if ((DAASPlugin.getInstance() != null) && (DAASPlugin.getInstance().getLog() != null)) {
			DAASPlugin.getInstance().getLog().log(new Status(severity, "com.ibm.debug.pdt.daas.application", code, message, e)); //$NON-NLS-1$
		}
	}

	/**
	 * Trace application changes.
	 *
	 * @param message
	 *            message to be logged if trace.application set.
	 */
	public static void traceApplication(String message) {
		if (fTraceApplication) {
			logTrace(message, fApplicationCode);
		}
	}

	public static void traceConnection(String message) {
		// When both switches are on, the message goes out twice: once through logStdout and once
		// as a trace entry.
		if (isTraceEnabled()) {
			logStdout(message);
		}
		if (fTraceConnection) {
			logTrace(message, fConnectionCode);
		}
	}

	private static void traceUsage() {
		if (fTraceResource) {

			// Reports once at start, then at each five-minute wake-up only if the active session
			// count has changed; memory changes alone produce no output.
			Thread t = new Thread(new Runnable() {
				public void run() {
					boolean once = true;
					int prevConnections = 0;
					while (true) {
						long total = Runtime.getRuntime().totalMemory();
						long free = Runtime.getRuntime().freeMemory();
						int numLaunches = DAASSessionManager.getInstance().getDebugSessions(true).length;
						if (once || numLaunches != prevConnections) {
							if (once) {
								logTrace("Listening:" + DaemonCore.isListening(), fResourceCode); //$NON-NLS-1$
							}
							// Used-memory percent, for example total 200 MB and free 50 MB gives
							// (150 / 200) * 100 = 75%.
							TraceUtils.logTrace("Number of active Debug sessions:\t" + numLaunches + "\t" + //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
									"Number of Threads:\t" + Thread.activeCount() + "\t" + //$NON-NLS-1$//$NON-NLS-2$
									"Used memory:\t" + (total - free) + " (" + (int) (((double) (total - free) / total) * 100) + "%)" + "\t" + //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
									"Total memory:\t" + total, fResourceCode); //$NON-NLS-1$
							once = false;
							prevConnections = numLaunches;
						}
						try {
							// Wake up every 5 mins
							Thread.sleep(300000);
						} catch (InterruptedException e) {
							// An interrupt is the only way out of this loop. The daemon flag set
							// below keeps the thread from holding the JVM open.
							break;
						}
					}
				}
			});
			t.setDaemon(true);
			t.setName("DAAS Usage Tracing Thread"); //$NON-NLS-1$
			t.start();
		}
	}

	static void traceDebugTarget(String message) {
		if (fTraceDebugTarget) {
			logTrace(message, fDebugTargetCode);
		}
	}

	static void setLogDirectory(String logdir) {
		fLogDir = logdir;
	}

	public static String getLogDirectory() {
		return fLogDir;
	}

	static void setTraceEnabled(boolean turnOnTrace) {
		fTraceEnabled = turnOnTrace;
	}

	public static boolean isTraceEnabled() {
		return fTraceEnabled;
	}
	
	static void setLogStdout(boolean value) {
		fLogToStdout = value;
	}

	public static void logStdout(String message) {
		logStdout(new String[] {message});
	}
	
	/**
	 * Joins the messages with the platform line separator, so {"a", "b"} becomes two lines. The
	 * result is printed to standard output when setLogStdout(true) was called, and otherwise
	 * written as an INFO log entry.
	 */
	static void logStdout(String[] messages) {
		StringBuilder sb = new StringBuilder();
		for (String m : messages) {
			if (sb.length() > 0) {
				sb.append(System.lineSeparator());
			}
			sb.append(m);
		}
		if (fLogToStdout) {
			System.out.println(sb.toString());
		} else {
			logString(sb.toString());
		}
	}
}
