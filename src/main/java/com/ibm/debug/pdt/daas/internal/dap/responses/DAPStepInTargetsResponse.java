package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.google.gson.JsonArray;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPStepInTargetsRequest;

/**
 * Success with an empty "targets" list (the protocol requires the list): no step-in targets are
 * computed.
 */
class DAPStepInTargetsResponse extends DAPResponse
{
	DAPStepInTargetsResponse(DAPStepInTargetsRequest request, DAPSession dapSession)
	{
		super(request.getSequence(), true, "stepInTargets", dapSession);
		getBodyObject().add("targets", new JsonArray());
	}

	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.STEP_IN_TARGETS;
	}
}
