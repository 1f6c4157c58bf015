/*
 * Handles a DAP setDataBreakpoints request by replacing every watch breakpoint on a PDT target
 * with the ones the client sent. getResponse first removes the existing PICLWatchBreakpoint
 * instances. For each requested breakpoint it splits the dataId into a variables reference and an
 * address or expression, resolves the frame's location, and asks the target to create a watch
 * breakpoint. A process listener and a latch for each breakpoint record whether the engine
 * reported it as deferred, and the loop waits briefly before the next one. The request's own
 * breakpoint JSON objects are edited in place (verified, id, message) and returned as the response
 * body.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.core.breakpoints.PICLWatchBreakpoint;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.TraceUtils;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.DAPUtils;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPSetDataBreakpointsArguments;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPDataBreakpoint;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.BreakpointAddedEvent;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExpressionAddedEvent;
import com.ibm.debug.pdt.internal.core.model.IProcessEventListener;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.ModuleAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessDetachedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmError;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmOutput;
import com.ibm.debug.pdt.internal.core.model.ProcessStoppedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadAddedEvent;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EStdView;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;

public class DAPSetDataBreakpointsRequest extends AbstractDAPSetBreakpointsRequest {
	
	/**
	 * Constructor for {@link DAPSetDataBreakpointsRequest}
	 * 
	 * @param object     An incoming data breakpoint request as a {@link JsonObject}
	 * @param dapSession the session of the active daas debug adapter
	 */
	DAPSetDataBreakpointsRequest(JsonObject object, DAPSession dapSession) {
		super(object, dapSession);
	}
	
	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.SET_DATA_BREAKPOINTS;
	}
	
	@Override
	public DAPSetDataBreakpointsArguments getArguments() {
		return (DAPSetDataBreakpointsArguments) super.getArguments();
	}
	
	@Override
	protected DAPResponse getResponse(IDAASDebugTarget target) throws DebugException {
		// Data breakpoints are not currently supported in other debug targets
		if (!(target instanceof IPDTDebugTarget)) {
			// No breakpoint is created and no response is built here for targets that are not PDT
			// targets.
			return null;
		}
		PDTDebugTarget pdtTarget = (PDTDebugTarget) target;
		
		// Clear all existing watch breakpoints
		IBreakpoint[] allBreakpoints = pdtTarget.getBreakpointManager().getBreakpoints(pdtTarget.getModelIdentifier());
		for (IBreakpoint bp : allBreakpoints.clone()) {
			try {
				// Only watch breakpoints are removed, so line and entry breakpoints survive. A
				// failure on one breakpoint is logged and the loop goes on to the next.
				if (bp instanceof PICLWatchBreakpoint) {
					pdtTarget.removeBreakpoint(bp);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				TraceUtils.logException(ex);
			}
		}
		
		List<DAPDataBreakpoint> DAPbreakpoints = getArguments().getBreakpoints();
		
		// Breakpoints are handled one at a time: each registers its own listener, sends its create
		// request and waits before the next starts.
		for (DAPDataBreakpoint DAP_BP : DAPbreakpoints) {
			
			// Get the spec from the data breakpoint arguments
			int varRefNumber = getVariablesReference(DAP_BP.getDataId());
			String ToolSpecName = getAddOrExpr(DAP_BP.getDataId());
			String condition = DAP_BP.getCondition();
			String hitCondition = DAP_BP.getHitCondition();
			int hitCount = 0; // 0 = no hitcount
			try {
				// A null, empty or non-numeric hit condition throws NumberFormatException, which
				// leaves hitCount at 0. "5" gives 5.
				hitCount = Integer.parseInt(hitCondition);
			} catch (NumberFormatException ex) {
			}
			// Only the condition and hit count come from the request; the remaining arguments are
			// the same for every data breakpoint.
			OptionalBreakpointData bpData = new OptionalBreakpointData(condition, null, 0, 1, 1, hitCount, false);
			
			// The latch starts at 1 and is released by breakpointAdded, letting the wait below end
			// early.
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
					// Any breakpoint-added event from the process sets verified to true unless the
					// engine reports the breakpoint as deferred. A deferred breakpoint therefore
					// stays unverified.
					DAP_BP.getAsJsonObject().addProperty("verified", !event.getBreakpoint().isDeferred());
					bpCreatedLatch.countDown();
				}
				
			};
			((DebuggeeProcess) pdtTarget.getProcess()).addEventListener(bpCreatedListener);
			
			// Mark as not yet verified
			DAP_BP.getAsJsonObject().addProperty("verified", false);
			
			EPDC_Request.EProperty breakpointIdProperty = null;
			// A client-supplied id is passed to the engine unchanged. Otherwise the session's next
			// free id is written into the JSON so the response carries the same id the engine
			// received.
			if (DAP_BP.getAsJsonObject().has("id")) {
				// Reuse the id supplied with the breakpoint
				String bpID = DAP_BP.getAsJsonObject().get("id").getAsString();
				breakpointIdProperty = new EPDC_Request.EProperty(EPDC_REQUEST_PROPERTY_BREAKPOINT_ID, bpID);
			} else {
				String bpID = fDapSession.getNextAvailableBreakpointID();
				DAP_BP.getAsJsonObject().addProperty("id", bpID);
				breakpointIdProperty = new EPDC_Request.EProperty(EPDC_REQUEST_PROPERTY_BREAKPOINT_ID, bpID);
			}
			
			
			try {
				// We need to make the location for the parts and files and view
				int frameId = target.getFrameId(varRefNumber);
				
				// The variables reference maps to a frame id, and that frame's location supplies
				// the part, file, module and view that scope the watch.
				Location stackFrameLocation = DAPUtils.getFrame(target, frameId).getLocation();
				String bkpPartName = stackFrameLocation.getPart().getName();

				String bkpFileName = stackFrameLocation.getViewFile().getFileName();

				String bkpModuleName = stackFrameLocation.getPart().getModule().getName();

				EStdView esv = stackFrameLocation.getEStdView();
				// -1 asks for the whole variable rather than a byte count.
				int byteCount = -1; // defaults to entire variable string
				pdtTarget.createWatchBreakpoint(true,
						ToolSpecName, byteCount, bpData, breakpointIdProperty, esv, bkpFileName,
						bkpModuleName, bkpPartName, null);
			} catch (EngineRequestException e) {
				// An engine rejection is reported to the client as the message. verified stays
				// false unless an event still arrives, and the wait below still runs.
				DAP_BP.getAsJsonObject().addProperty("message", e.getMessage());
			} catch (DebugException | RuntimeException e) {
				// No wait follows, so the listener is removed here.
				((DebuggeeProcess) pdtTarget.getProcess()).removeListener(bpCreatedListener);
				// Other failures abort the whole request. Breakpoints earlier in the list keep
				// whatever fields were already added to them.
				throw e;
			}
			
			// Wait up to 500 ms for the engine to report the added breakpoint
			try {
				// Returns when the event arrives or after 500 ms, whichever is first. On timeout
				// or interrupt, verified keeps its current value, which is false unless an event
				// arrived.
				bpCreatedLatch.await(500, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
			}

			((DebuggeeProcess) pdtTarget.getProcess()).removeListener(bpCreatedListener);

		}
		
		// The response body is the list of request breakpoint objects, now carrying the added id,
		// verified and message fields.
		return DAPResponse.getResponse(this, fDapSession, DAPbreakpoints.toArray());
	}
	
	/**
	 * dataId holds the variables reference before the first SEPARATOR. For a dataId of 7 +
	 * SEPARATOR + a.b this returns 7, and a non-integer prefix throws NumberFormatException.
	 */
	private Integer getVariablesReference(String dataId) {
		String[] parts = dataId.split(SEPARATOR, 2);
		return Integer.parseInt(parts[0]);
	}
	
	private String getAddOrExpr(String dataId) {
		// The split limit of 2 keeps any further separators inside the expression. A dataId
		// without SEPARATOR yields one part, so parts[1] throws ArrayIndexOutOfBoundsException.
		String[] parts = dataId.split(SEPARATOR, 2);
		return parts[1];
	}
}
