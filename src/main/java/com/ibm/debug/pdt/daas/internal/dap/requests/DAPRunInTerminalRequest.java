/*
 * Handles the runInTerminal command by answering with a response built from a single null body
 * argument, without starting any process or terminal.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;

/**
 * runInTerminal Request
 * 
 *
 */
public class DAPRunInTerminalRequest extends DAPRequest
{
	DAPRunInTerminalRequest(JsonObject jsonObject, DAPSession dapSession)
	{
		super(jsonObject, dapSession);
	}
	
	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType() 
	{
		return IDAPConstants.DAP_COMMAND_TYPE.RUN_IN_TERMINAL;
	}

	/**
	 * Because fMessage stays null, process sends a non-null result from DAPResponse.getResponse to
	 * the client as a normal response.
	 */
	@Override
	protected DAPResponse processRequest() 
	{
		// TODO runInTerminal
		return DAPResponse.getResponse(this, fDapSession, new Object[]{ null });
	}

}
