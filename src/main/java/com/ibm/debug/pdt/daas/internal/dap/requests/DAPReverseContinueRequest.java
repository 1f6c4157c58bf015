/*
 * Handles the reverseContinue command by answering with a response built from a single null body
 * argument, without resuming anything on the debug target.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;

/**
 * reverseContinue Request
 * 
 *
 */
public class DAPReverseContinueRequest extends DAPRequest
{
	DAPReverseContinueRequest(JsonObject jsonObject, DAPSession dapSession)
	{
		super(jsonObject, dapSession);
	}
	
	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType() 
	{
		return IDAPConstants.DAP_COMMAND_TYPE.REVERSE_CONTINUE;
	}

	/**
	 * No fMessage is set, so process treats a non-null result from DAPResponse.getResponse as the
	 * normal reply to the client.
	 */
	@Override
	protected DAPResponse processRequest() 
	{
		// TODO reverseContinue
		return DAPResponse.getResponse(this, fDapSession, new Object[]{ null });
	}

}
