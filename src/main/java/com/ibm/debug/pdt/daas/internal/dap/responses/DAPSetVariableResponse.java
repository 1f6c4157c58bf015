/*
 * Answers a setVariable request by reading the new value from an Eclipse debug IVariable, adding
 * its type and child count where they are available.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.DAPUtils;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;

class DAPSetVariableResponse extends DAPResponse {
	
	/**
	 * Private, so every instance goes through the IVariable constructor, which sets the value here
	 * before adding the optional fields.
	 */
	private DAPSetVariableResponse(int requestSequence, boolean success, DAPSession dapSession, String value) {
		super(requestSequence, success, "setVariable", dapSession);
		
		JsonObject body = getBodyObject();
		body.addProperty("value", value);
	}

	DAPSetVariableResponse(int requestSequence, boolean success, DAPSession dapSession, IVariable variable, int variablesReference) {
		this(requestSequence, success, dapSession, DAPUtils.getVariableValue(variable));
		JsonObject body = getBodyObject();
		
		// Zero is left out, following the DAP convention that 0 means the value has no children to
		// fetch.
		if (variablesReference != 0) {
			body.addProperty("variablesReference", variablesReference);
		}
		
		if (variable instanceof PDTDebugElement && ((PDTDebugElement)variable).hasChildren()) {
			// Counts the children already present without expanding the variable.
			body.addProperty("namedVariables", ((PDTDebugElement)variable).getChildrenNoExpand().length);
		}
		
		// A DebugException while reading the type leaves the type field out, as does a null type.
		try {
			String type = DAPUtils.getVariableType(variable);
			if (type != null) {
				body.addProperty("type", type);
			}
			
		} catch (DebugException e) {
			/* Nothing to do.*/
		}
	}
	
	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.SET_VARIABLE;
	}

}
