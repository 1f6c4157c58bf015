/*
 * Acknowledges a restartFrame request. It builds a successful response that echoes the request's
 * sequence number under the restartFrame command. The constructor does no other work, so the stack
 * is left as it is.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPRestartFrameRequest;

/**
 * Success without a body: no frame is restarted.
 */
class DAPRestartFrameResponse extends DAPResponse
{
	DAPRestartFrameResponse(DAPRestartFrameRequest request, DAPSession dapSession)
	{
		super(request.getSequence(), true, "restartFrame", dapSession);
	}

	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.RESTART_FRAME;
	}
}
