/*
 * Acknowledges a runInTerminal request with a successful response. The response carries the
 * request's sequence number and the runInTerminal command. The constructor does nothing else.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPRunInTerminalRequest;

/**
 * Success without a body: no terminal is started.
 */
class DAPRunInTerminalResponse extends DAPResponse
{
	DAPRunInTerminalResponse(DAPRunInTerminalRequest request, DAPSession dapSession)
	{
		super(request.getSequence(), true, "runInTerminal", dapSession);
	}

	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.RUN_IN_TERMINAL;
	}
}
