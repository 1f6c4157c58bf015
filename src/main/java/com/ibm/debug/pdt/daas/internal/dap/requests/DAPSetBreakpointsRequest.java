/*
 * Implements setBreakpoints for one source file. It first removes existing line breakpoints whose
 * file name matches the source's file name without its extension, then creates a deferred line
 * breakpoint for each requested entry. After each creation it waits briefly for the engine's
 * breakpoint-added event to learn whether the breakpoint was verified. The requested breakpoint
 * JSON objects are edited in place (source, id, column, verified, message) and the same list
 * becomes the response body.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.core.breakpoints.PICLLineBreakpoint;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.TraceUtils;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPSetBreakpointsArguments;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPSource;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPSourceBreakpoint;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.BreakpointAddedEvent;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExpressionAddedEvent;
import com.ibm.debug.pdt.internal.core.model.IProcessEventListener;
import com.ibm.debug.pdt.internal.core.model.ModuleAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessDetachedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmError;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmOutput;
import com.ibm.debug.pdt.internal.core.model.ProcessStoppedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadAddedEvent;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * setBreakpoints request
 * 
 *
 */
public class DAPSetBreakpointsRequest extends AbstractDAPSetBreakpointsRequest
{
	DAPSetBreakpointsRequest(JsonObject jsonObject, DAPSession dapSession)
	{
		super(jsonObject, dapSession);
	}
	
	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType() 
	{
		return IDAPConstants.DAP_COMMAND_TYPE.SET_BREAKPOINTS;
	}

	@Override
	public DAPSetBreakpointsArguments getArguments()
	{
		return (DAPSetBreakpointsArguments)super.getArguments();
	}
	
	/**
	 * Get the response for SetBreakpoints.
	 */
	@Override
	protected DAPResponse getResponse(IDAASDebugTarget dapDebugTarget) throws DebugException, EngineRequestException 
	{
		// A null response makes DAPRequest.process send an error response, since fMessage is also
		// null.
		if (dapDebugTarget instanceof IPDTDebugTarget == false)
			return null;
		
		PDTDebugTarget pdtDebugTarget = (PDTDebugTarget)dapDebugTarget;
		
		// Module, part and file names all come from the same source object through DAPSource
		// helpers.
		String modnameString = DAPSource.getModuleName(fDapSession, getArguments().getSource().getAsJsonObject());
		
		String sourceName = DAPSource.getPartName(fDapSession, getArguments().getSource().getAsJsonObject());
		String fileName = DAPSource.getFileName(fDapSession, getArguments().getSource().getAsJsonObject());
		// Strips only the last extension: "PROG.cbl" gives "PROG", "a.b.c" gives "a.b", "PROG"
		// stays "PROG", and a null file name gives "".
		String filterName = (fileName != null) ? (fileName.lastIndexOf('.') >= 0 ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName) : "";
		
		// Clear all the old breakpoints for this source, iterating over a copy of the list
		IBreakpoint[] rawBPs = pdtDebugTarget.getBreakpointManager().getBreakpoints(pdtDebugTarget.getModelIdentifier());
		for (IBreakpoint bp : rawBPs.clone())
		{
			try
			{
				// Only line breakpoints whose file name equals filterName are removed; other
				// breakpoints of this model, and line breakpoints without a file name, are kept.
				if (bp instanceof PICLLineBreakpoint)
				{
					PICLLineBreakpoint piclBP = (PICLLineBreakpoint)bp;
					if (piclBP.getFileName() != null)
					{
						if (piclBP.getFileName().equals(filterName))
						{
							pdtDebugTarget.removeBreakpoint(bp);
						}
					}
				}
			}
			catch (Exception e)
			{
				// A failure on one breakpoint is logged and the loop goes on with the rest.
				e.printStackTrace();
				TraceUtils.logException(e);
			}
		}
			
		// These are the same objects returned at the end, so every property added below appears in
		// the response.
		List<DAPSourceBreakpoint> bpList = getArguments().getBreakpoints();
		// Then add in the new breakpoints
		for (DAPSourceBreakpoint bp : bpList)
		{
			// Copies the request's source onto each breakpoint so the response entry carries it.
			bp.getAsJsonObject().add("source", getArguments().getSource().getAsJsonObject());
			
			// A breakpoint without "line" makes get return null and throws here.
			int linenum = bp.getAsJsonObject().get("line").getAsInt();
			String line = String.valueOf(linenum);

			String testCondition = bp.getCondition();
			String hitCondition = bp.getHitCondition();
			
			int hitValue = 0;
			try
			{
				// "5" gives a hit value of 5; a non-numeric value such as ">3" leaves it at 0.
				hitValue = Integer.parseInt(hitCondition);
			}
			catch (NumberFormatException e)
			{
				// Ignore, hitCondition not in a supported format
			}
			
			// TODO - create a better method to pass more arguments to the createLineBreakpoint. There are a lot of flags that are defaulted in here.
			OptionalBreakpointData obpdata = new OptionalBreakpointData(testCondition, null, 0, 1, 1, hitValue, false);
			// Released once by the first breakpointAdded event, ending the timed wait below early.
			final CountDownLatch bpCreatedLatch = new CountDownLatch(1);
			IProcessEventListener bpListener = new IProcessEventListener() {

				@Override
				public void threadAdded(ThreadAddedEvent event) { }

				@Override
				public void programOutput(ProcessPgmOutput event) {	}

				@Override
				public void programError(ProcessPgmError event) { }

				@Override
				public void processStopped(ProcessStoppedEvent event) { }

				@Override
				public void processEnded(ProcessEndedEvent event) { }

				@Override
				public void processDetached(ProcessDetachedEvent event) { }

				@Override
				public void moduleAdded(ModuleAddedEvent event) { }

				@Override
				public void expressionAdded(ExpressionAddedEvent event) { }

				@Override
				public void breakpointAdded(BreakpointAddedEvent event) 
				{
					// Verified is the inverse of the engine breakpoint's deferred state: a
					// breakpoint still deferred is reported as unverified.
					bp.getAsJsonObject().addProperty("verified", !event.getBreakpoint().isDeferred());
					bpCreatedLatch.countDown();
				}
			};
			((DebuggeeProcess)pdtDebugTarget.getProcess()).addEventListener(bpListener);
			
			// Defaults to unverified before the create call, so the flag stays false when no event
			// arrives within the wait; the listener is already attached, so an event raised during
			// the create call is caught.
			bp.getAsJsonObject().addProperty("verified", false);

			EPDC_Request.EProperty bpDAPID = null;
			
			// A client-supplied id is reused; otherwise the session issues one. Either way the
			// same id goes into the engine request property and into the returned JSON.
			if (bp.getAsJsonObject().has("id"))
			{
				String bpID = bp.getAsJsonObject().get("id").getAsString();
				bpDAPID = new EPDC_Request.EProperty(EPDC_REQUEST_PROPERTY_BREAKPOINT_ID, bpID);
			}
			else
			{
				// Create an ID and provide it via the json and the epdc request
				String bpID = fDapSession.getNextAvailableBreakpointID();
				bp.getAsJsonObject().addProperty("id", bpID);
				bpDAPID = new EPDC_Request.EProperty(EPDC_REQUEST_PROPERTY_BREAKPOINT_ID, bpID); 
			}
			
			// Every breakpoint is reported at column 1, whatever the request said.
			bp.getAsJsonObject().addProperty("column", 1);
			
			try
			{
				pdtDebugTarget.createDeferredLineBreakpoint(true, 0, line, modnameString, sourceName, filterName, obpdata, bpDAPID);
			}
			catch (EngineRequestException e)
			{
				// An engine rejection is reported on that breakpoint only, which stays unverified,
				// and the loop continues with the next one.
				bp.getAsJsonObject().addProperty("message", e.getMessage()); //$NON-NLS-1$
			}
			// The wait is bounded per breakpoint, so four breakpoints that never raise an event
			// add about two seconds; an interrupt just ends the wait early.
			try
			{
				// Wait for breakpoint event or delay 500 milliseconds
				bpCreatedLatch.await(500, TimeUnit.MILLISECONDS);
			}
			catch (InterruptedException e)
			{
			}
			((DebuggeeProcess)pdtDebugTarget.getProcess()).removeListener(bpListener);
		}

		// The body is the edited breakpoint list in request order, one entry per requested
		// breakpoint.
		return DAPResponse.getResponse(this, fDapSession, bpList.toArray());
	}
}
