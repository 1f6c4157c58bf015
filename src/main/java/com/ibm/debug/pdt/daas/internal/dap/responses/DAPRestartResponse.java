/*
 * Acknowledges a restart request with a successful response. The response carries the request's
 * sequence number and the restart command. Apart from that response, the constructor changes
 * nothing in the session.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPRestartRequest;

/**
 * Success without a body: nothing is restarted.
 */
class DAPRestartResponse extends DAPResponse
{
	DAPRestartResponse(DAPRestartRequest request, DAPSession dapSession)
	{
		super(request.getSequence(), true, "restart", dapSession);
	}

	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.RESTART;
	}
}
