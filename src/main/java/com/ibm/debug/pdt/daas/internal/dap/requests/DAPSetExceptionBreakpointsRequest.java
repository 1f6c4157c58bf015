package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPSetExceptionBreakpointsArguments;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;

import org.eclipse.debug.core.DebugException;

public class DAPSetExceptionBreakpointsRequest extends AbstractDAPSetBreakpointsRequest {
	
	/**
	 * Constructor for {@link DAPSetExceptionBreakpointsRequest}
	 * 
	 * @param object     An incoming set exception breakpoints request as a {@link JsonObject}
	 * @param dapSession the session of the active DAAS debug adapter
	 */
	DAPSetExceptionBreakpointsRequest(JsonObject object, DAPSession dapSession) {
		super(object, dapSession);
	}
	
	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.SET_EXCEPTION_BREAKPOINTS;
	}
	
	@Override
	public DAPSetExceptionBreakpointsArguments getArguments() {
		return (DAPSetExceptionBreakpointsArguments) super.getArguments();
	}
	
	@Override
	protected DAPResponse getResponse(IDAASDebugTarget target) throws DebugException {
		// Only acknowledges the request. The exception filters in the arguments are not passed to
		// the target, and the response is built without any breakpoint data.
		return DAPResponse.getResponse(this, fDapSession);
	}
}
