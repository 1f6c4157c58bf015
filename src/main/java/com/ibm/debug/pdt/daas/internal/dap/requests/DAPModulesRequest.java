/*
 * Answers a modules request with one page of the target's modules together with the total count.
 * The total is the length of the module parent's child list. getModules walks the index range from
 * start up to end over that same list and turns each PICLModule into a DAPModule. Children of any
 * other type are skipped, so a page can hold fewer entries than were asked for.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPModulesArguments;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPModule;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLModule;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.core.DebugException;

public class DAPModulesRequest extends AbstractDAPRequestWithDebugTarget
{
	DAPModulesRequest(JsonObject requestJson, DAPSession dapSession)
	{
		super(requestJson, dapSession);
	}

	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.MODULES;
	}

	@Override
	public DAPModulesArguments getArguments()
	{
		return (DAPModulesArguments)super.getArguments();
	}

	@Override
	protected DAPResponse getResponse(IDAASDebugTarget debugTarget) throws DebugException, EngineRequestException
	{
		int start = getArguments().getStartModule();
		int numRequestedModules = getArguments().getModuleCount();
		int totalModules = getTotalModules(debugTarget);
		DAPModule[] modules = getModules(debugTarget, start, numRequestedModules, totalModules);
		return DAPResponse.getResponse(this, fDapSession, totalModules, modules);
	}

	private DAPModule[] getModules(IDAASDebugTarget debugTarget, int start, int numRequestedModules, int totalModules) throws EngineRequestException
	{
		// A count of 0 means "up to the last module". For example, start 10, count 5 and total 12
		// give end = min(15, 12) = 12, so indexes 10 and 11 are read.
		int end = (numRequestedModules == 0) ? totalModules : Math.min((numRequestedModules+start), totalModules);
		List<DAPModule> result = new ArrayList<DAPModule>();

		PDTDebugElement[] elements = ((PDTDebugTarget)debugTarget).getModuleParent().getChildren();
		// If start is not below end, the loop never runs and the page is empty.
		for (int i=start; i<end; ++i)
		{
			if (elements[i] instanceof PICLModule)
			{
				result.add(new DAPModule(((PICLModule) elements[i]).getModule()));
			}
		}

		return result.toArray(new DAPModule[result.size()]);
	}

	private int getTotalModules(IDAASDebugTarget debugTarget) throws EngineRequestException
	{
		// A target of any other type reports zero modules.
		if (debugTarget instanceof PDTDebugTarget)
		{
			return ((PDTDebugTarget)debugTarget).getModuleParent().getChildren().length;
		}
		return 0;
	}
}
