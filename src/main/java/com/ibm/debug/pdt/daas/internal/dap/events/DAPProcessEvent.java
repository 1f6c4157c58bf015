package com.ibm.debug.pdt.daas.internal.dap.events;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDB2DebugTarget;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.launch.IPICLLoadInfo;
import com.ibm.debug.pdt.internal.core.model.ProcessAddedEvent;

import org.eclipse.debug.core.model.IDebugTarget;

/** Parameters for the process event. */
class DAPProcessEvent extends DAPEvent {

	enum PROCESS_START_METHOD {launch, attach, attachForSuspendedLaunch}

	/**
	 * Constructor.
	 * @param dapSession DAPSession
	 * @param name The logical name of the process.
	 */
	private DAPProcessEvent(DAPSession dapSession, String name) {
		super(dapSession, "process"); //$NON-NLS-1$

		// add body
		JsonObject body = getBodyObject();
		body.addProperty("name", name); //$NON-NLS-1$
	}

	/**
	 * Constructor.
	 * @param dapSession DAPSession
	 * @param processAddedEvent Process added event.
	 */
	DAPProcessEvent(DAPSession dapSession, ProcessAddedEvent processAddedEvent) {
		this(dapSession, processAddedEvent.getProcess().getLabel());
		// Every process is reported as not local to the adapter.
		setIsLocalProcess(false);
		try {
			// only set when the process id is numeric
			int processId = Integer.parseInt(processAddedEvent.getProcess().getProcessID());
			setSystemProcessId(processId);
		}
		catch (@SuppressWarnings("unused") NumberFormatException e) {
		}
		IDebugTarget debugTarget = processAddedEvent.getProcess().getDebugTarget();

		// Attach is reported only when the target is a PDTDebugTarget whose startup info is an
		// IPICLLoadInfo flagged as attach. Every other case counts as launch.
		if (debugTarget instanceof PDTDebugTarget && ((PDTDebugTarget) debugTarget).getStartupInfo() instanceof IPICLLoadInfo && ((PDTDebugTarget) debugTarget).getStartupInfo().isAttach()) {
			setStartMethod(PROCESS_START_METHOD.attach);
		}
		else {
			setStartMethod(PROCESS_START_METHOD.launch);
		}

		// Host name and IP are added only for IDB2 targets, and each only when non-null and
		// non-empty.
		if (debugTarget instanceof IDB2DebugTarget) {
			IDB2DebugTarget db2DebugTarget = (IDB2DebugTarget) debugTarget;
			setHostName(db2DebugTarget.getHostName());
			setIPAddress(db2DebugTarget.getIpAddress());
		}
	}

	/**
	 * (Optional) The IP address of the host
	 * @param ipAddress The IP address of the host
	 */
	private void setIPAddress(String ipAddress) {
		// A null or empty address leaves hostIP absent rather than empty.
		if (ipAddress != null && !ipAddress.isEmpty()) getBodyObject().addProperty("hostIP", ipAddress);//$NON-NLS-1$
	}

	/**
	 * (Optional) The host name
	 * @param hostName The host name
	 */
	private void setHostName(String hostName) {
		if (hostName != null && !hostName.isEmpty()) getBodyObject().addProperty("hostName", hostName); //$NON-NLS-1$
	}

	/**
	 * (Optional) The system process id of the debugged process.
	 * @param systemProcessId Process id.
	 */
	private void setSystemProcessId(int systemProcessId) {
		getBodyObject().addProperty("systemProcessId", Integer.valueOf(systemProcessId)); //$NON-NLS-1$
	}

	/**
	 * (Optional) If true, the process is running on the same computer as the debug adapter.
	 * @param isLocalProcess Is it local?
	 */
	private void setIsLocalProcess(boolean isLocalProcess) {
		getBodyObject().addProperty("isLocalProcess", Boolean.valueOf(isLocalProcess)); //$NON-NLS-1$
	}

	/**
	 * (Optional) Describes how the debug engine started debugging this process.
	 * @param startMethod Start method.
	 */
	private void setStartMethod(PROCESS_START_METHOD startMethod) {
		// The enum constant name is sent as-is, for example "attach".
		getBodyObject().addProperty("startMethod", startMethod.toString()); //$NON-NLS-1$
	}

}
