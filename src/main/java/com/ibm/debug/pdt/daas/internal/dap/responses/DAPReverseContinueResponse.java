/*
 * Acknowledges a reverseContinue request with a successful response tied to the request's sequence
 * number. No execution state is touched, so clients that send it still get an answer.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPReverseContinueRequest;

/**
 * Success without a body: the engine cannot run backwards.
 */
class DAPReverseContinueResponse extends DAPResponse
{
	DAPReverseContinueResponse(DAPReverseContinueRequest request, DAPSession dapSession)
	{
		super(request.getSequence(), true, "reverseContinue", dapSession);
	}

	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.REVERSE_CONTINUE;
	}
}
