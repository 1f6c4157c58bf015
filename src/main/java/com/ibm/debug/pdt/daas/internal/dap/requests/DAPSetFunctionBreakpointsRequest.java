/*
 * Handles a DAP setFunctionBreakpoints request by replacing every entry breakpoint on a PDT target
 * with breakpoints on the named functions. getResponse removes the existing PICLEntryBreakpoint
 * instances. For each requested function it builds the condition and hit count data, picks or
 * assigns a breakpoint id, and creates entry breakpoints through one of three strategies chosen by
 * local flags. Each strategy works from the process's loaded modules and parts or from wildcards.
 * As in the data-breakpoint request, a listener and a latch for each breakpoint set verified from
 * the engine's breakpoint-added event, with a 500 ms wait. The request's own breakpoint JSON
 * objects, edited in place, form the response.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.core.breakpoints.PICLEntryBreakpoint;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.TraceUtils;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPSetFunctionBreakpointsArguments;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPFunctionBreakpoint;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.BreakpointAddedEvent;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExpressionAddedEvent;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.IProcessEventListener;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.ModuleAddedEvent;
import com.ibm.debug.pdt.internal.core.model.Part;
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

import org.eclipse.debug.core.model.IBreakpoint;

public class DAPSetFunctionBreakpointsRequest extends AbstractDAPSetBreakpointsRequest {
	
	/**
	 * Constructor for {@link DAPSetFunctionBreakpointsRequest}
	 * 
	 * @param object     An incoming set function breakpoints request as a {@link JsonObject}
	 * @param dapSession the session of the active daas debug adapter
	 */
	public DAPSetFunctionBreakpointsRequest(JsonObject object, DAPSession dapSession) {
		super(object, dapSession);
		
	}
	
	@Override
	public DAPSetFunctionBreakpointsArguments getArguments() {
		return (DAPSetFunctionBreakpointsArguments) super.getArguments();
	}
	
	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.SET_FUNCTION_BREAKPOINTS;
	}
	
	@Override
	protected DAPResponse getResponse(IDAASDebugTarget target) {
		// Function breakpoints are not currently supported in other debug targets
		if (!(target instanceof IPDTDebugTarget)) {
			// Targets that are not PDT targets get no breakpoints and no response from this
			// method.
			return null;
		}
		PDTDebugTarget pdtTarget = (PDTDebugTarget) target;
		
		// Clear all existing entry breakpoints
		IBreakpoint[] allBreakpoints = pdtTarget.getBreakpointManager().getBreakpoints(pdtTarget.getModelIdentifier());

		for (IBreakpoint bp : allBreakpoints.clone()) {
			try {
				// Only entry breakpoints are cleared, so watch and line breakpoints are kept. A
				// failure on one breakpoint is logged and the loop continues.
				if (bp instanceof PICLEntryBreakpoint) {
					pdtTarget.removeBreakpoint(bp);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				TraceUtils.logException(ex);
			}
		}
		
		List<DAPFunctionBreakpoint> requestedDAPBreakpoints = getArguments().getFunctionBreakpoints();
		// Each function is processed to completion, including the wait, before the next one
		// starts.
		for (DAPFunctionBreakpoint requestedDAP_BP : requestedDAPBreakpoints) {
			String functionName = requestedDAP_BP.getName();
			String condition = requestedDAP_BP.getCondition();
			String hitCondition = requestedDAP_BP.getHitCondition();
			int hitCount = 0; // 0 = no hitcount
			try {
				// A null, empty or non-numeric hit condition throws NumberFormatException and
				// leaves hitCount at 0, meaning no hit count. "3" gives 3.
				hitCount = Integer.parseInt(hitCondition);

			} catch (NumberFormatException ex) {
			}

			OptionalBreakpointData bpData = new OptionalBreakpointData(condition, null, 0, 1, 1, hitCount, false);
			
			// Counted down by the first breakpoint-added event the process reports while this
			// listener is registered.
			CountDownLatch bpCreatedLatch = new CountDownLatch(1);
			
			IProcessEventListener bpCreatedListener = new IProcessEventListener() {
				@Override
				public void threadAdded(ThreadAddedEvent event) {
				}
				
				@Override
				public void programOutput(ProcessPgmOutput event) {
				}
				
				@Override
				public void programError(ProcessPgmError event) {
				}
				
				@Override
				public void processStopped(ProcessStoppedEvent event) {
				}
				
				@Override
				public void processEnded(ProcessEndedEvent event) {
				}
				
				@Override
				public void processDetached(ProcessDetachedEvent event) {
				}
				
				@Override
				public void moduleAdded(ModuleAddedEvent event) {
				}
				
				@Override
				public void expressionAdded(ExpressionAddedEvent event) {
				}
				
				@Override
				public void breakpointAdded(BreakpointAddedEvent event) {
					// verified becomes true only if the engine's reported breakpoint is not
					// deferred.
					bpCreatedLatch.countDown();
					requestedDAP_BP.getAsJsonObject().addProperty("verified", !event.getBreakpoint().isDeferred());
				}
				
			};
			((DebuggeeProcess) pdtTarget.getProcess()).addEventListener(bpCreatedListener);
			
			// Mark as not yet verified
			requestedDAP_BP.getAsJsonObject().addProperty("verified", false);
			
			EPDC_Request.EProperty breakpointIdProperty = null;
			// A client-supplied id is reused. Otherwise a new session id is also written back into
			// the JSON so the response shows the id sent to the engine.
			if (requestedDAP_BP.getAsJsonObject().has("id")) {
				// Reuse the id supplied with the breakpoint
				String bpID = requestedDAP_BP.getAsJsonObject().get("id").getAsString();
				breakpointIdProperty = new EPDC_Request.EProperty(EPDC_REQUEST_PROPERTY_BREAKPOINT_ID, bpID);
			} else {
				String bpID = fDapSession.getNextAvailableBreakpointID();
				requestedDAP_BP.getAsJsonObject().addProperty("id", bpID);
				breakpointIdProperty = new EPDC_Request.EProperty(EPDC_REQUEST_PROPERTY_BREAKPOINT_ID, bpID);
			}
			
			try {
				boolean trustDebugToolFCTbits = false;
				boolean searchAllLoadedModules = false;
				boolean setDeferredBPinAllLoadedModulesAndParts = true;
				
				// With the flags fixed as above, the first two branches never run, and every
				// function goes through the deferred path for each loaded module and part.
				if (trustDebugToolFCTbits
						&& target.getDebugEngine().getEngineSession().supportsSourceEntryBreakpoint()) {
					// Use wildcards for both the module and part names
					String moduleName = "*"; 
					String partName = "*"; 
					// Wildcards let the engine match the function in any module or part.
					pdtTarget.createDeferredEntryBreakpoint(true, moduleName, partName, functionName, false, bpData,
							breakpointIdProperty);
				} else if (searchAllLoadedModules) {
					// Set an entry breakpoint on each matching function in the loaded modules
					searchAndSetImmediateBPinAllLoadedModules(pdtTarget, functionName, bpData);
				} else if (setDeferredBPinAllLoadedModulesAndParts) {
					// Set a deferred entry breakpoint in every loaded module and part
					searchAndSetDeferredBPinAllLoadedModules(pdtTarget, functionName, bpData, breakpointIdProperty);
				}
			} catch (EngineRequestException e) {
				// An engine rejection becomes the breakpoint's message. Processing still waits and
				// moves on to the next function.
				requestedDAP_BP.getAsJsonObject().addProperty("message", e.getMessage());
			}
			
			// Wait up to 500 ms for the engine to report the added breakpoint
			try {
				// Ends on the first event or after 500 ms. An interrupt also ends the wait, and
				// verified is then left as it stands.
				bpCreatedLatch.await(500, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
			}

			((DebuggeeProcess) pdtTarget.getProcess()).removeListener(bpCreatedListener);
			
		}
		// Returns the requested breakpoints with the id, verified and message fields added during
		// the loop.
		return DAPResponse.getResponse(this, fDapSession, requestedDAPBreakpoints.toArray());

	}
	
	/**
	 * Searches loaded modules for the given function name and creates breakpoint
	 * 
	 * @throws EngineRequestException
	 */
	private void searchAndSetImmediateBPinAllLoadedModules(PDTDebugTarget pdtTarget, String functionName, OptionalBreakpointData bpData) throws EngineRequestException {
		
		// A null or empty name creates nothing. No event then arrives, so the caller waits the
		// full 500 ms and verified stays false.
		if (functionName == null || functionName.isEmpty()) {
			return;
		}
		DebuggeeProcess process = (DebuggeeProcess) pdtTarget.getProcess();
		// Without a process there are no modules to search, so no breakpoint is created.
		if (process == null) {
			return;
		}
		
		// The argument true limits the list to loaded modules, so functions in modules loaded
		// later are not covered by this search.
		Module[] modules = process.getModules(true); // only loaded modules
		for (Module m : modules) {
			if (m == null)
				continue;
			Part[] parts = m.getParts();
			for (Part p : parts) {
				if (p == null)
					continue;
				Function[] functions = p.getFunctions();
				for (Function f : functions) {
					if (f == null) {
						continue;
					} else if ((f.getName() != null) && !f.getName().isEmpty() && functionName.equals(f.getName())) {
						pdtTarget.createEntryBreakpoint(true, f, true, bpData);
					}
				}
			}
		}
	}
	
	/**
	 * Creates a deferred entry breakpoint for the given function name in every
	 * loaded module and part
	 * 
	 * @throws EngineRequestException
	 */
	private void searchAndSetDeferredBPinAllLoadedModules(PDTDebugTarget pdtTarget, String functionName, OptionalBreakpointData bpData, EPDC_Request.EProperty breakpointIdProperty) throws EngineRequestException {
		
		// A null or empty name creates nothing. The caller then times out after 500 ms, and
		// verified stays false.
		if (functionName == null || functionName.isEmpty()) {
			return;
		}
		DebuggeeProcess process = (DebuggeeProcess) pdtTarget.getProcess();
		if (process == null) {
			return;
		}
		
		// Only modules already loaded are iterated. Each breakpoint is still deferred, so the
		// engine can resolve it when the function is found.
		Module[] modules = process.getModules(true); // only loaded modules
		for (Module m : modules) {
			if (m == null)
				continue;
			Part[] parts = m.getParts();
			for (Part p : parts) {
				// One request goes out for every part of every loaded module, and all of them
				// share the same breakpoint id property. For example, 3 modules with 2 parts each
				// give 6 requests, and the first event releases the latch.
				if (p == null)
					continue;
				// Assume the function exists in this part
				pdtTarget.createDeferredEntryBreakpoint(true, m.getName(), p.getName(), functionName, true,
						bpData, breakpointIdProperty);
			}
		}
	}
}
