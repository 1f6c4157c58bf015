/*
 * Builds the DAP reply to a "threads" request: the body holds a "threads" array with one JSON
 * object per DAPThread, in the given order.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPThread;

public class DAPThreadsResponse extends DAPResponse
{
	DAPThreadsResponse(int requestSequence, boolean success, DAPSession dapSession, DAPThread[] threads)
	{
		super(requestSequence, success, "threads", dapSession);
		
		assert(threads != null);

		JsonObject bodyObject = getBodyObject();
		JsonArray threadsArray = new JsonArray();
		// The array is attached before it is filled, so the later additions still appear in the
		// body; an empty threads array sends an empty list.
		bodyObject.add("threads", threadsArray);

		for(DAPThread thread : threads) {
			threadsArray.add(thread.getAsJsonObject());
		}
	}

	@Override
	protected IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.THREADS;
	}
}
