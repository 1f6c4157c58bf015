/*
 * Reads either the source object or the sourceReference number of a source request; the session
 * given at construction is passed on to each DAPSource it builds.
 */
package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonElement;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPSource;

public class DAPSourceArguments extends DAPArguments {
	
	DAPSession fDapSession;

	DAPSourceArguments(DAPSession dapSession, JsonElement args) {
		super(args);
		this.fDapSession = dapSession;
	}

	public DAPSource getSource() {
		JsonElement source = getAsJsonObject().get("source");
		return (source == null) ? null : new DAPSource(fDapSession, source.getAsJsonObject());		
	}
	
	public int getSourceReference() {
		JsonElement source = getAsJsonObject().get("sourceReference");
		// 0 stands for an absent sourceReference.
		return (source == null) ? 0 : source.getAsInt();		
	}
}
