/*
 * Builds the DAP reply to a "variables" request: the body holds a "variables" array of each
 * DAPVariable's JSON object, in the given order.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPVariable;

class DAPVariablesResponse extends DAPResponse
{
	DAPVariablesResponse(int requestSequence, boolean success, DAPSession dapSession, DAPVariable[] variables)
	{
		super(requestSequence, success, "variables", dapSession);
		JsonObject body = getBodyObject();
		JsonArray array = new JsonArray();
		body.add("variables", array);
		// A null variables array is accepted and still sends an empty "variables" list, so the
		// body always has that property.
		if(variables != null) {
			for(DAPVariable v : variables) array.add(v.getAsJsonObject());
		}
	}

	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.VARIABLES;
	}
}
