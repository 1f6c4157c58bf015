/*
 * Answers a goto-targets request without looking at any debug target or thread: the response is
 * always built from an array holding one null element.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;

public class DAPGoToTargetsRequest extends DAPRequest
{
	DAPGoToTargetsRequest(JsonObject requestJson, DAPSession dapSession)
	{
		super(requestJson, dapSession);
	}

	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.GO_TO_TARGETS;
	}

	@Override
	protected DAPResponse processRequest()
	{
		return DAPResponse.getResponse(this, fDapSession, new Object[] { null });
	}
}
