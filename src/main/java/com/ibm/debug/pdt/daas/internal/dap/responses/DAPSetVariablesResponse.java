/*
 * Answers a setVariables request by nesting each prebuilt response's whole JSON, header included,
 * in the body's items array, in the order given.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;

public class DAPSetVariablesResponse extends DAPResponse	{
	
	DAPSetVariablesResponse(int sequence, boolean success, DAPSession dapSession, DAPResponse[] responses) {
		super(sequence, success, "setVariables", dapSession);
		
		JsonObject body = getBodyObject();
		JsonArray array = new JsonArray();
		// A null responses array throws NullPointerException; an empty one yields an empty items
		// array.
		for(DAPResponse r : responses) {
			array.add(r.getAsJsonObject());
		}
		body.add("items", array);
	}

	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.SET_VARIABLES;
	}
}
