/*
 * Builds the reply to a DAP modules request. It writes a total count and a JSON array made from
 * each module's own JSON form into the body.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPModule;

public class DAPModulesResponse extends DAPResponse {
	
	DAPModulesResponse(int requestSequence, boolean success, DAPSession dapSession, int totalModules, DAPModule[] modules ) {
		super(requestSequence, success, "modules", dapSession);
		
		JsonObject body = getBodyObject();
		// totalModules is stored as given and never checked against modules.length, so 50 with 10
		// modules is accepted.
		body.addProperty( "totalModules", totalModules );
		JsonArray moduleArray = new JsonArray();
		// A null modules array throws here, and an empty one yields an empty "modules" array.
		for (DAPModule module : modules) {
			moduleArray.add(module.getAsJsonObject());
		}
		body.add( "modules", moduleArray );
	}

	/**
	 * @return Modules
	 */
	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.MODULES;
	}
	

}
