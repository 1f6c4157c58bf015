package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPStackFrame;

class DAPStackTraceResponse extends DAPResponse
{
	
	DAPStackTraceResponse(int requestSequence, boolean success, DAPSession dapSession, DAPStackFrame[] stackFrames, int totalFrames)
	{
		this(requestSequence, success, dapSession, stackFrames);
		// Checked only when assertions are enabled; otherwise a zero or negative count is sent
		// unchanged.
		assert(totalFrames > 0);
		
		JsonObject body = getBodyObject();
		// The whole stack size, whatever window was sent, so the client can page.
		body.addProperty("totalFrames", Integer.valueOf(totalFrames));
	}

	/**
	 * Without a total, the body carries only the "stackFrames" array, in the given order.
	 */
	DAPStackTraceResponse(int requestSequence, boolean success, DAPSession dapSession, DAPStackFrame[] stackFrames)
	{
		super(requestSequence, success, "stackTrace", dapSession);

		JsonObject body = getBodyObject();

		JsonArray array = new JsonArray();
		for(DAPStackFrame frame : stackFrames) {
			array.add(frame.getAsJsonObject());
		}
		body.add("stackFrames", array);
	}
	
	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.STACK_TRACE;
	}
}
