package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPGoToTargetsRequest;

/**
 * Offers the requested line as the one goto target. Its id is the line number, because goto uses
 * the target id as the line to jump to.
 */
class DAPGoToTargetsResponse extends DAPResponse
{
	DAPGoToTargetsResponse(DAPGoToTargetsRequest request, DAPSession dapSession)
	{
		super(request.getSequence(), true, "gotoTargets", dapSession);
		JsonArray targets = new JsonArray();
		JsonElement args = request.getAsJsonObject().get("arguments");

		if (args != null && args.getAsJsonObject().has("line"))
		{
			JsonElement line = args.getAsJsonObject().get("line");
			JsonObject target = new JsonObject();
			target.add("id", line);
			target.addProperty("label", line.getAsString());
			target.add("line", line);
			targets.add(target);
		}
		getBodyObject().add("targets", targets);
	}

	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.GO_TO_TARGETS;
	}
}
