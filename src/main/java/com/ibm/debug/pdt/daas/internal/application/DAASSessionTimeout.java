/*
 * Ties an idle-timeout thread to each debug target. getOutputStream creates a byte buffer for the
 * target, gives it to a DAASSessionTimeoutThread that watches it for activity, stores the thread
 * under the target id and starts it. endSession removes that thread and stops it. The timers table
 * is shared by both calls and guarded by synchronizing on it. isEnabled is true only when the
 * sessionTimeout parameter is positive.
 */
package com.ibm.debug.pdt.daas.internal.application;

import com.ibm.debug.pdt.core.IEPDCFormatter2;
import com.ibm.debug.pdt.core.IPDTDebugTarget;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public class DAASSessionTimeout implements IEPDCFormatter2, IDAASConstants {

	private Hashtable<String, DAASSessionTimeoutThread> fTimers;

	public DAASSessionTimeout() {
		fTimers = new Hashtable<String, DAASSessionTimeoutThread>();
	}

	@Override
	public int startSession(IPDTDebugTarget debugTarget) {
		return 0;
	}

	@Override
	public OutputStream getOutputStream(IPDTDebugTarget debugTarget) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		// The timeout parameter is in minutes, and the thread converts it to seconds. The cast
		// requires the target to be an IDAASDebugTarget.
		DAASSessionTimeoutThread sessionTimeoutThread = new DAASSessionTimeoutThread((IDAASDebugTarget) debugTarget, bos,
				DAASLaunchConfigurationDelegate.getParms().getIntValue(PARAM_SESSION_TIMEOUT));

		synchronized (fTimers) {
			fTimers.put(debugTarget.getId(), sessionTimeoutThread);
		}
		sessionTimeoutThread.start();

		return bos;
	}

	@Override
	public void endSession(IPDTDebugTarget debugTarget) {
		DAASSessionTimeoutThread sessionTimeoutThread = null;

		synchronized (fTimers) {
			sessionTimeoutThread = fTimers.remove(debugTarget.getId());
		}

		// Null when no stream was created for this target or endSession already ran.
		if (sessionTimeoutThread != null) {
			sessionTimeoutThread.stopTimer();
			sessionTimeoutThread.interrupt();
		}
	}

	@Override
	public boolean isEnabled() {
		if (DAASLaunchConfigurationDelegate.getParms().getIntValue(PARAM_SESSION_TIMEOUT) > 0) {
			return true;
		}
		return false;
	}
}
