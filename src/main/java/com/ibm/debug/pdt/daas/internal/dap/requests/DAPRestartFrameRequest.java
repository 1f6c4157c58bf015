/*
 * Handles the restartFrame command by answering with a response built from a single null body
 * argument, without acting on the debug target.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;

/**
 * restartFrame request
 * 
 *
 */
public class DAPRestartFrameRequest extends DAPRequest
{
	DAPRestartFrameRequest(JsonObject jsonObject, DAPSession dapSession)
	{
		super(jsonObject, dapSession);
	}
	
	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType() 
	{
		return IDAPConstants.DAP_COMMAND_TYPE.RESTART_FRAME;
	}

	/**
	 * A non-null result here, with fMessage left null, makes process send it as a normal response
	 * rather than an error.
	 */
	@Override
	protected DAPResponse processRequest() 
	{
		// TODO: restartFrame
		return DAPResponse.getResponse(this, fDapSession, new Object[]{ null });
	}

}
