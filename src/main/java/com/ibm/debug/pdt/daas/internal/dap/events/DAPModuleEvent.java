package com.ibm.debug.pdt.daas.internal.dap.events;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPModule;
import com.ibm.debug.pdt.internal.core.model.ModuleAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ModuleEvent;
import com.ibm.debug.pdt.internal.core.model.ModuleUnloadedEvent;
import com.ibm.debug.pdt.internal.core.model.PartEvent;

/** Parameters for the module event. */
class DAPModuleEvent extends DAPEvent {

	enum MODULE_REASON {NEW, CHANGED, REMOVED};

	/**
	 * Constructor.
	 * @param reason The reason for the event.
	 * @param dapModule dapModule.
	 */
	private DAPModuleEvent(DAPSession dapSession, MODULE_REASON reason, DAPModule dapModule) {
		super(dapSession, "module"); //$NON-NLS-1$

		// add body
		JsonObject body = getBodyObject();
		// The enum name is lowercased for the wire, for example REMOVED becomes "removed".
		body.addProperty("reason", reason.toString().toLowerCase()); //$NON-NLS-1$
		body.add("module", dapModule.getAsJsonObject()); // $NON-NLS-1$
	}

	/**
	 * @param dapSession DAPSession
	 * @param moduleEvent The module even.
	 */
	DAPModuleEvent(DAPSession dapSession, ModuleEvent moduleEvent) {
		// The reason comes from the event's runtime type and the module from the event itself.
		this(dapSession, getEventType(moduleEvent), new DAPModule(moduleEvent.getModule()));
	}

	/**
	 * @param dapSession DAPSession
	 * @param partEvent the part event.
	 */
	DAPModuleEvent(DAPSession dapSession, PartEvent partEvent) {
		// A part event is always reported as a change to the module that owns the part.
		this(dapSession, MODULE_REASON.CHANGED, new DAPModule(partEvent.getPart().getModule()));
	}

	/** Convert event type.
	 * @param evt Module event.
	 * @return Correct type.
	 */
	private static MODULE_REASON getEventType(ModuleEvent evt) {
		// ModuleAddedEvent maps to new and ModuleUnloadedEvent to removed. Every other ModuleEvent
		// counts as changed.
		if (evt instanceof ModuleAddedEvent) {
			return MODULE_REASON.NEW;
		}
		if (evt instanceof ModuleUnloadedEvent) {
			return MODULE_REASON.REMOVED;
		}
		return MODULE_REASON.CHANGED;
	}
}
