/*
 * Answers an exceptionInfo request with a response built only from the request and the session;
 * the debug target that getResponse receives is not read. The processRequest override only
 * delegates to the superclass, which leaves the inherited handling unchanged.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPExceptionInfoArguments;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;

import org.eclipse.debug.core.DebugException;

public class DAPExceptionInfoRequest extends AbstractDAPRequestWithDebugTarget
{
	DAPExceptionInfoRequest(JsonObject requestJson, DAPSession dapSession)
	{
		super(requestJson, dapSession);
	}

	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.EXCEPTION_INFO;
	}

	@Override
	public DAPExceptionInfoArguments getArguments()
	{
		return (DAPExceptionInfoArguments)super.getArguments();
	}

	@Override
	protected DAPResponse processRequest()
	{
		return super.processRequest();
	}

	@Override
	protected DAPResponse getResponse(IDAASDebugTarget debugTarget) throws EngineRequestException, DebugException
	{
		return DAPResponse.getResponse(this, fDapSession);
	}
}
