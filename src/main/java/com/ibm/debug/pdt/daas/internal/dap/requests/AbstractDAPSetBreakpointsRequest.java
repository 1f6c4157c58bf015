/*
 * Answers a set-breakpoints request at once when the session has no debug target yet. Each
 * requested breakpoint gets an id from the session if it lacks one and is marked unverified with
 * message EQARD1050. The request is then queued on the session as pending, and the changed
 * breakpoint array goes into the response. When a target exists, the superclass handles the
 * request.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;

public abstract class AbstractDAPSetBreakpointsRequest extends AbstractDAPRequestWithDebugTarget
{
	protected AbstractDAPSetBreakpointsRequest(JsonObject object, DAPSession dapSession)
	{
		super(object, dapSession);
	}

	@Override
	protected DAPResponse processRequest()
	{
		if (fDapSession.getDebugTarget() == null)
		{
			// at attach-time we may not have a target yet.
			JsonElement args = getAsJsonObject().get("arguments");
			// A request with no "breakpoints" array leaves this null, and an empty response is
			// still returned while the request is queued.
			JsonArray jsonBParray = (JsonArray) args.getAsJsonObject().get("breakpoints");
			if (jsonBParray != null)
			{
				for (JsonElement requestedBP : jsonBParray)
				{
					if (!requestedBP.getAsJsonObject().has("id"))
					{
						String nextAvailableBpId = fDapSession.getNextAvailableBreakpointID();
						// The id is written into this request's own JSON, so the queued request
						// carries the same ids the client was given.
						requestedBP.getAsJsonObject().addProperty("id", nextAvailableBpId);
					}
					requestedBP.getAsJsonObject().addProperty("verified", false);// client will not know it is verified
																					// yet
					requestedBP.getAsJsonObject().addProperty("message", Messages.EQARD1050);
				}
			}
			fDapSession.addPendingBreakpointRequest(this);
			return DAPResponse.getResponse(this, fDapSession, jsonBParray);
		}
		return super.processRequest();
	}

}
