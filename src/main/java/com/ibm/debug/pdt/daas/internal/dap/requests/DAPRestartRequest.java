/*
 * Handles the restart command by answering with a response built from a single null body argument,
 * leaving the debug target untouched.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;

/**
 * restart request
 * 
 *
 */
public class DAPRestartRequest extends DAPRequest
{
	DAPRestartRequest(JsonObject jsonObject, DAPSession dapSession)
	{
		super(jsonObject, dapSession);
	}
	
	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType() 
	{
		return IDAPConstants.DAP_COMMAND_TYPE.RESTART;
	}

	/**
	 * With fMessage never set, process sends whatever DAPResponse.getResponse builds as a normal
	 * response if it is non-null.
	 */
	@Override
	protected DAPResponse processRequest() 
	{
		// TODO Restart
		return DAPResponse.getResponse(this, fDapSession, new Object[]{ null });
	}

}
