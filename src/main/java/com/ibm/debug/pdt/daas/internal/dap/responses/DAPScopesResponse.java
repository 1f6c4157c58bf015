/*
 * Answers a scopes request by converting each DAPScope to its JSON form and placing them, in the
 * given order, in the body's scopes array.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPScope;

class DAPScopesResponse extends DAPResponse {

	DAPScopesResponse(int requestSequence, boolean success, DAPSession dapSession,
			DAPScope[] scopes) {
		super(requestSequence, success, "scopes", dapSession); 
		
		JsonObject body = getBodyObject();
		JsonArray scopesJson = new JsonArray();
		// An empty array gives an empty scopes list; a null array throws NullPointerException.
		for (DAPScope scope : scopes) {
			scopesJson.add(scope.getAsJsonObject());
		}
		body.add("scopes", scopesJson);
	}
	
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.SCOPES;
	}
}
