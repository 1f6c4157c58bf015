/*
 * Builds the DAP reply to a "terminateThreads" request, with only the request sequence and success
 * flag and nothing added to the body.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;

public class DAPTerminateThreadsResponse extends DAPResponse
{
	DAPTerminateThreadsResponse(int requestSequence, boolean success, DAPSession dapSession)
	{
		super(requestSequence, success, "terminateThreads", dapSession);
	}

	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.TERMINATE_THREADS;
	}
}
