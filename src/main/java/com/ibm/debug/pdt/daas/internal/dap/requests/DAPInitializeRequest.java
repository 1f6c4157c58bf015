/*
 * Handles the initialize request. The request is handed to the session first, and the response is
 * built afterwards. generateEvents supplies exactly one event, built from the session and this
 * request.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPInitializeRequestArguments;
import com.ibm.debug.pdt.daas.internal.dap.events.DAPEvent;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;

public class DAPInitializeRequest extends DAPRequest
{
	DAPInitializeRequest(JsonObject requestJson, DAPSession dapSession)
	{
		super(requestJson, dapSession);
	}

	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.INITIALIZE;
	}

	@Override
	public DAPInitializeRequestArguments getArguments()
	{
		return (DAPInitializeRequestArguments)super.getArguments();
	}

	@Override
	protected DAPResponse processRequest()
	{
		// Runs before the response is built, so building the response sees the session after it
		// has processed this request.
		fDapSession.process(this);
		return DAPResponse.getResponse(this, fDapSession);
	}

	@Override
	protected DAPEvent[] generateEvents()
	{
		return new DAPEvent[] {DAPEvent.getEvent(fDapSession, this)};
	}
}
