package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPVariablePresentationHint;

/**
 * Class to build an evaluate response.
 *
 */
public class DAPEvaluateResponse extends DAPResponse {

	/**
	 * Constructs a evaluate response.
	 * 
	 * @param requestSequence    sequence of request that is being responded to
	 * @param success            whether the request succeeded
	 * @param result             The result
	 * @param variablesReference If > 0, the evaluate result is structured and its
	 *                           children can be retrieved by passing
	 *                           variablesReference to the VariablesRequest.
	 */
	DAPEvaluateResponse(int requestSequence, boolean success, DAPSession dapSession, String result,
			int variablesReference) {
		// A variablesReference of 0 means the result has no children. A positive value lets the
		// client fetch them with a variables request.
		super(requestSequence, success, "evaluate", dapSession);
		JsonObject body = getBodyObject();
		body.addProperty("result", result);
		body.addProperty("variablesReference", variablesReference);
	}

	/**
	 * Constructs a evaluate response with a variablesReference of 0.
	 * 
	 * @param requestSequence    sequence of request that is being responded to
	 * @param success            whether the request succeeded
	 * @param result             The result
	 */
	DAPEvaluateResponse(int requestSequence, boolean success, DAPSession dapSession, String result) {
		// Convenience form for plain values. It delegates with variablesReference 0, so the client
		// is not offered any children.
		this(requestSequence, success, dapSession, result, 0);
	}

	/**
	 * Returns the evaluate command sent by the request
	 * 
	 * @return Evaluate
	 */
	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.EVALUATE;
	}

	/**
	 * The optional result type of the evaluated expression
	 * 
	 * @param type Result type
	 */
	public void setType(String type) {
		// Each setter writes straight into the shared body, so calling the same setter again
		// replaces the earlier value.
		JsonObject body = getBodyObject();
		body.addProperty("type", type);
	}

	/**
	 * The number of variables contained in the result if the object has named
	 * children.
	 * 
	 * @param namedVariables Number of named variables
	 */
	public void setNamedVariables(String namedVariables) {
		JsonObject body = getBodyObject();
		// The value is written as the given string, with no check of its content.
		body.addProperty("namedVariables", namedVariables);
	}
	
	/**
	 * The number of variables contained in the result if the object has indexed
	 * children.
	 * 
	 * @param indexedVariables Number of indexed variables
	 */
	public void setIndexedVariables(String indexedVariables) {
		JsonObject body = getBodyObject();
		body.addProperty("indexedVariables", indexedVariables);
	}

	/**
	 * Sets the presentation hint of the evaluated result.
	 * 
	 * @param hint The presentation hint
	 */
	public void setPresentationHint(DAPVariablePresentationHint hint) {
		JsonObject body = getBodyObject();
		// hint must not be null, since its JSON form is taken before it is added.
		body.add( "presentationHint", hint.getAsJsonObject() );
	}
}
