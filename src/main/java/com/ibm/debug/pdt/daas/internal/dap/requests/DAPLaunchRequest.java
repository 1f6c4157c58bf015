package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;

/**
 * Nothing is started: programs start on z/OS and reach this service as parked sessions. The
 * request is only acknowledged.
 */
public class DAPLaunchRequest extends DAPRequest
{
	DAPLaunchRequest(JsonObject requestJson, DAPSession dapSession)
	{
		super(requestJson, dapSession);
	}

	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.LAUNCH;
	}

	@Override
	protected DAPResponse processRequest()
	{
		return DAPResponse.getResponse(this, fDapSession);
	}
}
