/*
 * Answers the scopes request with the list of variable scopes for one stack frame. getResponse
 * receives the target, thread and a possibly null frame, takes the frame id from the frame or from
 * the arguments, and has getScopes register each scope with the target under that frame id. The
 * handle each registerScope call returns is stored in the DAPScope sent to the client, and which
 * scopes appear depends on the target type and on the engine's capabilities.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.IDB2DebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Labels;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPScopesArguments;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPScope;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.StackFrame;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.core.DebugException;

/**
 * Scopes Request
 * 
 *
 */
public class DAPScopesRequest extends AbstractDAPRequestWithFrameIDArguments
{
	DAPScopesRequest(JsonObject jsonObject, DAPSession dapSession)
	{
		super(jsonObject, dapSession, false);
	}
	
	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType() 
	{
		return IDAPConstants.DAP_COMMAND_TYPE.SCOPES;
	}

	@Override
	public DAPScopesArguments getArguments()
	{
		// The base getArguments parses by the SCOPES command type, so narrowing to
		// DAPScopesArguments is expected to hold.
		return (DAPScopesArguments)super.getArguments();
	}

	@Override
	protected boolean isZeroFrameSupported() 
	{
		return true;
	}

	@Override
	protected DAPResponse getResponse(IDAASDebugTarget dapDebugTarget, DebuggeeThread thread, StackFrame stackFrame) throws DebugException, EngineRequestException
	{
		DebugEngine engine = dapDebugTarget.getDebugEngine();
		// Without a stack frame, use the frame id from the arguments
		int frameId = stackFrame == null ? getArguments().getFrameId() : stackFrame.getId();
		DAPScope[] scopes = getScopes(dapDebugTarget, engine, frameId);
		if (scopes != null)
			return DAPResponse.getResponse(this, fDapSession, new Object[]{ scopes });
		
		return null;
	}

	/**
	 * @param dapDebugTarget
	 * @param engine
	 * @param frameId
	 * @return the scopes supported for this engine
	 */
	private DAPScope[] getScopes(IDAASDebugTarget dapDebugTarget, DebugEngine engine, int frameId)
	{
		// Order is fixed: Db2 targets get only "SQL"; others get Globals if supported, then
		// Locals, then Registers if supported, e.g. [Globals, Locals] for an engine without
		// registers.
		List<DAPScope> scopes = new ArrayList<DAPScope>();
		if (dapDebugTarget instanceof IDB2DebugTarget)
		{
			// The Db2 scope is registered as LOCAL_SCOPE under the label "SQL" and does not
			// consult the engine's capabilities.
			scopes.add(new DAPScope("SQL", 
						dapDebugTarget.registerScope(frameId, IDAPConstants.SCOPE.LOCAL_SCOPE),
						false)); //$NON-NLS-1$
		}
		else
		{
			if (engine.getEngineSession().supportsMonitorGlobalList())
			{
				// The boolean argument is true only for the globals scope.
				scopes.add(new DAPScope(Labels.GLOBALS, 
							dapDebugTarget.registerScope(frameId, IDAPConstants.SCOPE.GLOBAL_SCOPE),
							true));
			}
			scopes.add(new DAPScope(Labels.LOCALS, 
					dapDebugTarget.registerScope(frameId, IDAPConstants.SCOPE.LOCAL_SCOPE),
					false));
			if (engine.getEngineSession().supportsRegisters())
			{
				scopes.add(new DAPScope(Labels.REGISTERS, 
						dapDebugTarget.registerScope(frameId, IDAPConstants.SCOPE.REGISTERS_SCOPE),
						false));
			}
		}
		// Every path adds at least one scope (SQL or Locals), so the array is never empty.
		return scopes.toArray(new DAPScope[scopes.size()]);
	}

}
