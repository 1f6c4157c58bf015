/*
 * Wraps the arguments of a setBreakpoints request. The constructor turns the "breakpoints" array
 * into DAPSourceBreakpoint objects once, while getSource builds a new DAPSource from "source" with
 * the session on each call.
 */
package com.ibm.debug.pdt.daas.internal.dap.arguments;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPSource;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPSourceBreakpoint;

import java.util.ArrayList;
import java.util.List;

public class DAPSetBreakpointsArguments extends DAPArguments
{
	private DAPSession fDapSession;
	private List<DAPSourceBreakpoint> fBreakpoints = new ArrayList<DAPSourceBreakpoint>();

	/**
	 * The session is kept so that the source is built with it, as in DAPSourceArguments.
	 */
	DAPSetBreakpointsArguments(DAPSession dapSession, JsonElement args)
	{
		super(args);
		fDapSession = dapSession;

		// A missing or non-array "breakpoints" leaves the list empty. Each element must be a JSON
		// object.
		if (args.getAsJsonObject().get("breakpoints") instanceof JsonArray)
		{
			for (JsonElement jsonBP : args.getAsJsonObject().getAsJsonArray("breakpoints"))
			{
				fBreakpoints.add(new DAPSourceBreakpoint(jsonBP.getAsJsonObject()));
			}
		}
	}

	public DAPSource getSource()
	{
		JsonElement source = getAsJsonObject().get("source");
		// An absent "source" gives null.
		return (source == null) ? null : new DAPSource(fDapSession, source.getAsJsonObject());
	}

	public List<DAPSourceBreakpoint> getBreakpoints()
	{
		// The same list built by the constructor is returned on every call.
		return fBreakpoints;
	}
}
