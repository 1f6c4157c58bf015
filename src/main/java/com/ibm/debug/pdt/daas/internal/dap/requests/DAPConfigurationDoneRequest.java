package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.events.DAPEvent;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;

/**
 * Ends the client's configuration; it may come before the session is bound to a target.
 */
public class DAPConfigurationDoneRequest extends DAPRequest
{
	DAPConfigurationDoneRequest(JsonObject requestJson, DAPSession dapSession)
	{
		super(requestJson, dapSession);
	}

	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.CONFIGURATION_DONE;
	}

	@Override
	protected DAPResponse processRequest()
	{
		// The session stops waiting for initialization, so the events it held can be sent.
		fDapSession.process(this);
		return DAPResponse.getResponse(this, fDapSession);
	}

	@Override
	protected DAPEvent[] generateEvents()
	{
		// The version telemetry event.
		return new DAPEvent[] {DAPEvent.getEvent(fDapSession, this)};
	}
}
