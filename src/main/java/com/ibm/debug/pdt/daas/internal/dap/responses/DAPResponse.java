/*
 * Builds the JSON responses a DAP session returns for incoming requests. DAPResponse creates the
 * shared header (type, seq, request_seq, success, command) and passes it to
 * DAPProtocolMessageWithBody, while each subclass fills the body in its own constructor. Callers
 * get a response through getResponse or getFailingResponse, which pick the subclass from the
 * runtime type of the request and cast the extra arguments to the types that subclass expects.
 * Optional fields such as message are added afterwards through setters on the built object.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPProtocolMessageWithBody;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPExceptionBreakMode;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPModule;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPScope;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPStackFrame;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPThread;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPVariable;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPAttachRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPConfigurationDoneRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPContinueRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPDataBreakpointInfoRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPDisconnectRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPEvaluateRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPExceptionInfoRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPGoToRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPGoToTargetsRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPInitializeRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPLaunchRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPModulesRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPNextRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPPauseRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPRestartFrameRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPRestartRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPReverseContinueRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPRunInTerminalRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPScopesRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPSetBreakpointsRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPSetDataBreakpointsRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPSetExceptionBreakpointsRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPSetExpressionRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPSetFunctionBreakpointsRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPSetVariableRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPSetVariablesRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPSkipRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPSourceRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPStackTraceRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPStepBackRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPStepInRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPStepInTargetsRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPStepOutRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPTerminateRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPTerminateThreadsRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPThreadsRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPVariablesRequest;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

import org.eclipse.debug.core.model.IVariable;

/**
 * Subclasses add body fields after calling this constructor and report their command kind through
 * getCommandType.
 */
public abstract class DAPResponse extends DAPProtocolMessageWithBody {
	
	/**
	 * Takes the sequence of the request being answered; the response's own seq is always written
	 * as 0 here. The null check on command runs only with assertions enabled, and only after the
	 * header JSON has already been built from it.
	 */
	DAPResponse(int requestSequence, boolean success, String command, DAPSession dapSession) {
		super(getResponseJSON(0, requestSequence, success, command), dapSession);
		assert command != null;
	}

	
	/**
	 * Example: sequence 0, requestSequence 7, success true and command "scopes" give
	 * {"type":"response","seq":0,"request_seq":7,"success":true,"command":"scopes"}.
	 */
	private static JsonObject getResponseJSON(int sequence, int requestSequence, boolean success, String command) {
		JsonObject object = new JsonObject();
		object.addProperty("type", "response");
		object.addProperty("seq", sequence);
		object.addProperty("request_seq", requestSequence);
		object.addProperty("success", success);
		object.addProperty("command", command);
		return object;
	}

	protected abstract IDAPConstants.DAP_COMMAND_TYPE getCommandType();

	/**
	 * Writes into the message object itself rather than the body; calling it again replaces the
	 * earlier message because JsonObject.addProperty overwrites an existing key.
	 */
	public void setMessage(String message) {
		JsonObject object = getAsJsonObject();
		object.addProperty("message", message);
	}

	public static DAPResponse getResponse(DAPRequest request, DAPSession dapSession, Object... args) {
		// Resolves to the private overload because the boolean fills its third parameter, so args
		// is passed on as the same array rather than wrapped in a new one.
		return getResponse(request, dapSession, true, args);
	}

	/**
	 * Uses the same dispatch as getResponse, but the header carries success false; branches that
	 * build from the request alone never receive this flag.
	 */
	public static DAPResponse getFailingResponse(DAPRequest request, DAPSession dapSession, Object... args) {
		return getResponse(request, dapSession, false, args);
	}
	
	/**
	 * Each branch tests the request's runtime type in order and the first match wins, so a request
	 * class that extends another listed class goes to whichever branch comes first. Extra
	 * arguments are cast without checks: a missing element throws ArrayIndexOutOfBoundsException
	 * and a wrong type throws ClassCastException.
	 */
	private static DAPResponse getResponse(DAPRequest request, DAPSession dapSession, boolean success, Object... args) {
		int sequence = request.getSequence();
		if(request instanceof DAPAttachRequest) {
			return new DAPAttachResponse(sequence, success, dapSession);
		}
		else if(request instanceof DAPConfigurationDoneRequest) {
			return new DAPConfigurationDoneResponse(sequence, success, dapSession);
		}
		else if(request instanceof DAPContinueRequest) {
			return new DAPContinueResponse(sequence, success, dapSession);
		}
		else if(request instanceof DAPDisconnectRequest) {
			return new DAPDisconnectResponse(sequence, success, dapSession);
		}
		else if(request instanceof DAPEvaluateRequest) {
			// Two arguments mean a String followed by an Integer; any other count reads only
			// args[0] as the String, so an empty args array fails.
			if(args.length == 2) {
				return new DAPEvaluateResponse(sequence, success, dapSession, (String)args[0], (Integer)args[1]);
			}
			else {
				return new DAPEvaluateResponse(sequence, success, dapSession, (String)args[0]);
			}
		}
		else if(request instanceof DAPExceptionInfoRequest) {
			// The exception of the last exception stop; the engine always breaks on exceptions.
			return new DAPExceptionInfoResponse(sequence, success, dapSession, new Object[] {dapSession.getExceptionId(), DAPExceptionBreakMode.always});
		}
		else if(request instanceof DAPInitializeRequest) {
			return new DAPInitializeResponse(sequence, success, dapSession);
		}
		else if (request instanceof DAPGoToRequest) {
			return new DAPGoToResponse(sequence, success, dapSession);
		}
		else if (request instanceof DAPGoToTargetsRequest) {
			// This branch and the others that pass the request itself ignore both success and
			// args.
			return new DAPGoToTargetsResponse((DAPGoToTargetsRequest)request, dapSession);
		}
		else if(request instanceof DAPLaunchRequest) {
			return new DAPLaunchResponse(sequence, success, dapSession);
		}
		else if(request instanceof DAPModulesRequest) {
			// Expects an Integer first, then a DAPModule[] array.
			return new DAPModulesResponse(sequence, success, dapSession, (Integer)args[0], (DAPModule[])args[1]);
		}
		else if(request instanceof DAPNextRequest) {
			return new DAPNextResponse(sequence, success, dapSession);
		}
		else if(request instanceof DAPPauseRequest) {
			return new DAPPauseResponse(sequence, success, dapSession);
		}
		else if (request instanceof DAPRestartRequest) {
			return new DAPRestartResponse((DAPRestartRequest)request, dapSession);
		}
		else if (request instanceof DAPRestartFrameRequest) {
			return new DAPRestartFrameResponse((DAPRestartFrameRequest)request, dapSession);
		}
		else if (request instanceof DAPReverseContinueRequest) {
			return new DAPReverseContinueResponse((DAPReverseContinueRequest)request, dapSession);
		}
		else if (request instanceof DAPRunInTerminalRequest) {
			return new DAPRunInTerminalResponse((DAPRunInTerminalRequest)request, dapSession);
		}
		else if(request instanceof DAPScopesRequest) {
			return new DAPScopesResponse(sequence, success, dapSession, (DAPScope[])args[0]);
		}
		else if(request instanceof DAPSetBreakpointsRequest) {
			// The breakpoint responses receive the whole args array and interpret it themselves,
			// either as a prebuilt JsonArray or as breakpoint objects.
			return new DAPSetBreakpointsResponse(sequence, success, dapSession, args);
		}
		else if(request instanceof DAPSetDataBreakpointsRequest) {
			return new DAPSetDataBreakpointsResponse(sequence, success, dapSession, args);
		}
		else if(request instanceof DAPDataBreakpointInfoRequest) {
			return new DAPDataBreakpointInfoResponse(sequence, success, dapSession, args);
		}
		else if(request instanceof DAPSetVariableRequest) {
			// Expects the IVariable whose new value is reported and an Integer that is unboxed
			// into the int variablesReference parameter; a null Integer throws
			// NullPointerException on unboxing.
			return new DAPSetVariableResponse(sequence, success, dapSession, (IVariable)args[0], (Integer)args[1]);
		}
		else if(request instanceof DAPSetVariablesRequest) {
			// A single argument is an array of already-built responses gathered into one
			// setVariables reply; any other count is handled like setVariable, so the returned
			// object carries the command name "setVariable".
			if(args.length == 1) {
				return new DAPSetVariablesResponse(sequence, success, dapSession, (DAPResponse[])args[0]);
			}
			else {
				return new DAPSetVariableResponse(sequence, success, dapSession, (IVariable)args[0], (Integer)args[1]);	
			}
		}
		else if(request instanceof DAPSetExceptionBreakpointsRequest) {
			return new DAPSetExceptionBreakpointsResponse(sequence, success, dapSession);
		}
		else if(request instanceof DAPSetExpressionRequest) {
			return new DAPSetExpressionResponse(sequence, success, dapSession, (String)args[0]);
		}
		else if(request instanceof DAPSetFunctionBreakpointsRequest) {
			return new DAPSetFunctionBreakpointsResponse(sequence, success, dapSession, args);
		}			
		else if(request instanceof DAPSkipRequest) {
			return new DAPSkipResponse(sequence, success, dapSession);
		}
		else if(request instanceof DAPSourceRequest) {
			return new DAPSourceResponse(sequence, success, dapSession, (ViewFile)args[0]);
		}
		else if(request instanceof DAPStackTraceRequest) {
			return new DAPStackTraceResponse(sequence, success, dapSession, (DAPStackFrame[])args[0], (Integer)args[1]);
		}
		else if(request instanceof DAPStepBackRequest) {
			return new DAPStepBackResponse((DAPStepBackRequest)request, dapSession);
		}
		else if(request instanceof DAPStepInRequest) {
			return new DAPStepInResponse(sequence, success, dapSession);
		}
		else if (request instanceof DAPStepInTargetsRequest) {
			return new DAPStepInTargetsResponse((DAPStepInTargetsRequest)request, dapSession);
		}
		else if(request instanceof DAPStepOutRequest) {
			return new DAPStepOutResponse(sequence, success, dapSession);
		}		
		else if(request instanceof DAPTerminateThreadsRequest) {
			return new DAPTerminateThreadsResponse(sequence, success, dapSession);
		}		
		else if(request instanceof DAPTerminateRequest) {
			return new DAPTerminateResponse(sequence, success, dapSession);
		}		
		else if(request instanceof DAPThreadsRequest) {
			return new DAPThreadsResponse(sequence, success, dapSession, (DAPThread[])args[0]);
		}			
		else if(request instanceof DAPVariablesRequest) {
			return new DAPVariablesResponse(sequence, success, dapSession, (DAPVariable[])args[0]);
		}
		else {
			// Request types with no branch here yield null, so callers must check the result
			// before using it.
			return null;
		}
	}
}
