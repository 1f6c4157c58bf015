package com.ibm.debug.pdt.daas.internal.application;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.eclipse.debug.core.DebugException;
import org.eclipse.osgi.util.NLS;

/**
 * Class to update a timer, once the timer is triggered it will disconnect or terminate the session.
 */

class DAASSessionTimeoutThread extends Thread implements IDAASConstants {

	private IDAASDebugTarget fDebugTarget;
	private int fInitialTimeOut;
	private int fCurrentTimeOut;
	private ByteArrayOutputStream fOutputStream;
	/**
	 * Cleared by stopTimer from another thread; run checks it again just before acting on a
	 * timeout.
	 */
	private boolean fTimerEnabled = true;

	DAASSessionTimeoutThread(IDAASDebugTarget debugTarget, ByteArrayOutputStream outputStream, int initialTimeOut) {
		super("Debug Session Timer"); //$NON-NLS-1$

		fDebugTarget = debugTarget;
		fOutputStream = outputStream;
		// Converts minutes to one-second ticks, because run sleeps one second per decrement; 30
		// gives 1800.
		fInitialTimeOut = initialTimeOut * 60;
		fCurrentTimeOut = fInitialTimeOut;
	}

	@Override
	public void run() {
		while (fTimerEnabled) {
			// After clearing, the next pass finds the buffer empty and sleeps, so each burst of
			// output costs one extra pass.
			if (fOutputStream.size() > 0) {
				fOutputStream.reset();
				reset();
			} else {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					break;
				}
				fCurrentTimeOut--;
				// The second check keeps a stop that arrives during the last sleep from triggering
				// the timeout action.
				if (fCurrentTimeOut <= 0 && fTimerEnabled) {
					try {
						String disconnect = SESSION_TIMEOUT_ACTION.DISCONNECT.toString();
						String action = DAASLaunchConfigurationDelegate.getParms().getProperty(PARAM_SESSION_TIMEOUT_ACTION, disconnect);

						boolean terminate = true;
						// The match ignores case, and any other value, including an unknown one,
						// falls through to terminate. Disconnect also falls back to terminate when
						// the target cannot disconnect.
						if (action.equalsIgnoreCase(disconnect)) {
							if (fDebugTarget.canDisconnect()) {
								TraceUtils.logWarning(NLS.bind("Debug target date={0} id={1} disconnected due to timeout", fDebugTarget.getDateString(), fDebugTarget.getId())); //$NON-NLS-1$
								fDebugTarget.disconnect();
								terminate = false;
							} else {
								TraceUtils.traceDebugTarget(NLS.bind("Debug target date={0} id={1} cannot disconnect, terminate will be used instead", fDebugTarget.getDateString(), fDebugTarget.getId())); //$NON-NLS-1$
							}
						}

						if (terminate) {
							TraceUtils.logWarning(NLS.bind("Debug target date={0} id={1} terminated due to timeout", fDebugTarget.getDateString(), fDebugTarget.getId())); //$NON-NLS-1$
							// Only TERMINATE_ABEND changes the engine's terminate type before
							// terminating; plain TERMINATE leaves it as it is.
							if (action.equalsIgnoreCase(SESSION_TIMEOUT_ACTION.TERMINATE_ABEND.toString())) {
								fDebugTarget.getDebugEngine().getEngineSession().setTerminateType((byte) 2);
							}
							if (fDebugTarget.canTerminate()) {
								fDebugTarget.terminate();
							} else {
								TraceUtils.logWarning(NLS.bind("Debug target date={0} id={1} cannot terminate.", fDebugTarget.getDateString(), fDebugTarget.getId())); //$NON-NLS-1$
							}
						}
					} catch (DebugException e) {
						TraceUtils.logError(e.getMessage(), e);
					}
					// The thread exits after one timeout action, whether or not that action
					// succeeded or threw.
					break;
				}
			}
		}
		// Reached after a stop, an interrupt or a timeout action.
		if (fOutputStream != null) {
			try {
				fOutputStream.close();
			} catch (IOException e) {
				// Nothing can be done.
			}
		}
	}

	/**
	 * Reset the timer back to the initial timeout.
	 */
	private void reset() {
		fCurrentTimeOut = fInitialTimeOut;
	}

	/**
	 * Stop the timer which will cause the run loop to exit.
	 */
	protected void stopTimer() {
		fTimerEnabled = false;
	}
}
