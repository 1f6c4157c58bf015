/*
 * Acknowledges a stepBack request with a successful response that echoes the request's sequence
 * number. The constructor does no other work, so the program's position is left unchanged.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPStepBackRequest;

/**
 * Success without a body: no thread moves.
 */
class DAPStepBackResponse extends DAPResponse
{
	DAPStepBackResponse(DAPStepBackRequest request, DAPSession dapSession)
	{
		super(request.getSequence(), true, "stepBack", dapSession);
	}

	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.STEP_BACK;
	}
}
