package com.ibm.debug.pdt.daas.internal.dap.events;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPSource;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

/** Parameters for the loadedSource event. */
public class DAPLoadedSourceEvent extends DAPEvent {

	public enum LOADED_SOURCE_REASON {NEW, CHANGED, REMOVED};

	/** Constructor.
	 * @param dapSession DAPSession.
	 */
	private DAPLoadedSourceEvent(DAPSession dapSession) {
		super(dapSession, "loadedSource"); //$NON-NLS-1$
	}

	/**
	 * Constructor.
	 * @param dapSession DAPSession
	 * @param reason The reason for the event
	 * @param viewFile the source.
	 * @throws Exception
	 */
	public DAPLoadedSourceEvent(DAPSession dapSession, LOADED_SOURCE_REASON reason, ViewFile viewFile) throws Exception {
		this(dapSession);
		// add body
		JsonObject body = getBodyObject();
		// The enum name is lowercased for the wire, for example CHANGED becomes "changed".
		body.addProperty("reason", reason.toString().toLowerCase()); //$NON-NLS-1$
		// Building DAPSource may throw, and the exception propagates out of this constructor.
		body.add("source", new DAPSource(dapSession, viewFile).getAsJsonObject()); //$NON-NLS-1$
	}

}
