package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPDataBreakpointInfoArguments;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;

import org.eclipse.debug.core.DebugException;

/**
 * The request to determine if a variable can be watched for access/change, and return it's name and dataId.
 * 
 *
 */
public class DAPDataBreakpointInfoRequest extends AbstractDAPRequestWithDebugTarget
{
	DAPDataBreakpointInfoRequest(JsonObject object, DAPSession dapSession)
	{
		super(object, dapSession);
	}

	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.DATA_BREAKPOINT_INFO;
	}

	@Override
	public DAPDataBreakpointInfoArguments getArguments()
	{
		return (DAPDataBreakpointInfoArguments) super.getArguments();
	}

	@Override
	protected DAPResponse processRequest()
	{
		return super.processRequest();
	}

	@Override
	protected DAPResponse getResponse(IDAASDebugTarget target) throws EngineRequestException, DebugException
	{
		String name = getArguments().getName();
		int variablesReference = getArguments().getVariablesReference();
		// The id joins the reference and the name, e.g. reference 12 and name X give "12",
		// SEPARATOR, "X"; the same pair always gives the same id.
		String dataId = getDataId(variablesReference, name); // unique identifier for a data breakpoint

		// The description is the variable name exactly as the client sent it.
		String description = name;
		return DAPResponse.getResponse(this, fDapSession, dataId, description);
	}

	/**
	 * Make a unique identifier for a data breakpoint from the variablesReference and descriptive name
	 * 
	 * @param variablesReference
	 * @param name
	 * @return the data id
	 */
	private String getDataId(int variablesReference, String name)
	{
		// String concatenation turns a null name into the text "null" instead of throwing.
		return String.valueOf(variablesReference) + SEPARATOR + name;
	}
}
