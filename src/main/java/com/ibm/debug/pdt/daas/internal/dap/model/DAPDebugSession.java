/*
 * Summarizes a debug target as one JSON object: its key as sessionId, a status, the user and
 * profile uuid when known, the program name, and a mode.
 */
package com.ibm.debug.pdt.daas.internal.dap.model;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.DAASSessionManager;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.IDB2DebugTarget;
import com.ibm.debug.pdt.daas.internal.dap.DAPItem;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;

public class DAPDebugSession extends DAPItem {
	public DAPDebugSession(IDAASDebugTarget target) {
		JsonObject object = getAsJsonObject();

		object.addProperty("sessionId", target.getKey());
		// A target with no DAP session attached is reported as PARKED.
		object.addProperty("status", target.getDAPSession() == null ? "PARKED" : "ACTIVE");

		String user = DAASSessionManager.getUser(target);
		// user and uuid are written only when the session manager returns a value.
		if (user != null) {
			object.addProperty("user", user);
		}

		String uuid = DAASSessionManager.getProfileUUID(target);
		if (uuid != null) {
			object.addProperty("uuid", uuid);
		}

		if (target.getProcess() != null) {
			// Without a process the program property is left out.
			object.addProperty("program", ((DebuggeeProcess) target.getProcess()).getBasePgmProfileName());
		}

		// DB2 targets report mode "rit"; every other target reports "debug".
		object.addProperty("mode", target instanceof IDB2DebugTarget ? "rit" : "debug");
	}
}
