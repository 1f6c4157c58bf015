package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;

/**
 * Step-in targets are not computed. The request always gets a success response with an empty body.
 */
public class DAPStepInTargetsRequest extends DAPRequest
	{
		DAPStepInTargetsRequest(JsonObject object, DAPSession dapSession)
		{
			super(object, dapSession);
		}

		/**
		 * Return the command type
		 *
		 * @return the command type
		 */
		public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
		{
			return IDAPConstants.DAP_COMMAND_TYPE.STEP_IN_TARGETS;
		}

		/**
		 * Process the request
		 * 
		 * @return the response for this request
		 */
		@Override
		protected DAPResponse processRequest()
		{
			// A null body gives a success response without listing any targets.
			return DAPResponse.getResponse(this, fDapSession, new Object[] { null });
		}
	}
