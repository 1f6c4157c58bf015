/*
 * Answers a setExpression request with the resulting value in the body; callers add the optional
 * type, presentation hint, variablesReference and child counts through the setters after
 * construction. Each setter writes one body key, and calling it again replaces the earlier value
 * because JsonObject.addProperty and add overwrite existing keys.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPVariablePresentationHint;

public class DAPSetExpressionResponse extends DAPResponse {
	
	DAPSetExpressionResponse(int requestSequence, boolean success, DAPSession dapSession, String value){
		super(requestSequence, success, "setExpression", dapSession);
		
		JsonObject body = getBodyObject();
		body.addProperty("value", value);
	}

	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.SET_EXPRESSION;
	}

	public void setType(String type) {
		JsonObject body = getBodyObject();
		body.addProperty("type", type);
	}
	
	/**
	 * The hint must not be null, since its JSON form is read from it directly.
	 */
	public void setPresentationHint(DAPVariablePresentationHint hint) {
		JsonObject body = getBodyObject();
		body.add("presentationHint", hint.getAsJsonObject());
	}
	
	public void setVariablesReference(int variablesReference) {
		JsonObject body = getBodyObject();
		body.addProperty("variablesReference", variablesReference);
	}
	
	public void setNamedVariables(int number) {
		JsonObject body = getBodyObject();
		body.addProperty("namedVariables", number);
	}
	
	public void setIndexedVariables(int number) {
		JsonObject body = getBodyObject();
		body.addProperty("indexedVariables", number);
	}
}
