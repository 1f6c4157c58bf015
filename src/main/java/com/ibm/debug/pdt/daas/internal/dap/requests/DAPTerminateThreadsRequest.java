package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;

/**
 * Threads are not terminated one by one (the capability is not advertised); the request is only
 * acknowledged.
 */
public class DAPTerminateThreadsRequest extends DAPRequest
{
	DAPTerminateThreadsRequest(JsonObject requestJson, DAPSession dapSession)
	{
		super(requestJson, dapSession);
	}

	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.TERMINATE_THREADS;
	}

	@Override
	protected DAPResponse processRequest()
	{
		return DAPResponse.getResponse(this, fDapSession);
	}
}
