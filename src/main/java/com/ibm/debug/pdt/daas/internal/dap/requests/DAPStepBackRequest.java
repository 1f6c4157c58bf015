package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;

/**
 * Step back is not performed. The request is answered with an empty success body and no thread
 * moves.
 */
public class DAPStepBackRequest extends DAPRequest
	{
		DAPStepBackRequest(JsonObject object, DAPSession dapSession)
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
			return IDAPConstants.DAP_COMMAND_TYPE.STEP_BACK;
		}

		/**
		 * Process the request
		 * 
		 * @return the response for this request
		 */
		@Override
		protected DAPResponse processRequest()
		{
			// A null body gives a success response without stepping.
			return DAPResponse.getResponse(this, fDapSession, new Object[] { null });
		}
	}
