/*
 * Turns one incoming Debug Adapter Protocol request into a typed object and runs it, so the client
 * gets a response followed by any events. getRequest picks a subclass from the "command" string,
 * and each subclass supplies processRequest and its command type. A subclass signals failure by
 * setting fMessage, which turns the outcome into an error response. process brackets the work by
 * suspending the debug target's events first and releasing them only after the response is sent,
 * so events caused by the request reach the client after its answer; generateEvents output goes
 * last. An exception anywhere in that sequence is logged and answered with an error response.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import java.text.MessageFormat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.TraceUtils;
import com.ibm.debug.pdt.daas.internal.dap.DAPProtocolMessage;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPArguments;
import com.ibm.debug.pdt.daas.internal.dap.events.DAPEvent;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPMessage;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPErrorResponse;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;

/**
 * Abstract Class for DAP Requests
 * 
 *
 */
public abstract class DAPRequest extends DAPProtocolMessage
{
	/**
	 * Set by subclasses when a request fails; if it is non-null after processRequest, process
	 * sends an error response built from it and ignores any response processRequest returned.
	 */
	protected DAPMessage fMessage;
	
	/**
	 * Shared zero-length array returned by the default generateEvents, so requests without events
	 * allocate nothing; callers must not rely on filling it.
	 */
	protected final static DAPEvent[] EMPTY_EVENTS = new DAPEvent[]{};

	/**
	 * The assert only runs when assertions are enabled; without them a non-request message builds
	 * a request object unchecked.
	 */
	DAPRequest(JsonObject jsonObject, DAPSession dapSession)
	{
		super(jsonObject, dapSession);
		assert(this.getType() == DAPProtocolMessage.MESSAGE_TYPE.REQUEST);
	}
	
	/**
	 * Used by getArguments to choose how the "arguments" JSON is parsed.
	 */
	public abstract IDAPConstants.DAP_COMMAND_TYPE getCommandType();
	
	/**
	 * Process the request.
	 */
	public void process() 
	{
		try
		{
			// Events raised while the request runs are held from here, so they cannot overtake the
			// response sent below.
			if (fDapSession.getDebugTarget() != null)
			{
				fDapSession.getDebugTarget().suspendEvents();
			}
			DAPResponse response = processRequest();
			// Any request that ends the session must handle any remaining data before the session terminates
			if (this.isEndRequest() && fDapSession.getDebugTarget() != null)
			{
				// Remaining events are flushed while the session still exists, then suspended
				// again so anything raised from here still waits until after the response.
				fDapSession.getDebugTarget().processPendingEvents();
				fDapSession.getDebugTarget().suspendEvents();
			}
			// fMessage takes precedence: a request that set an error message answers with an error
			// even when processRequest also returned a response.
			if (fMessage != null)
				fDapSession.process(new DAPErrorResponse(getSequence(), this.getCommand(), fDapSession, this.fMessage));
			else if (response != null)
				fDapSession.process(response);
			else
			{
				// Neither a response nor a message: the client still gets an answer, an error
				// naming the request class.
				TraceUtils.logError(MessageFormat.format("DAPRequest.process: no response or message: {0}", this.getClass()));
				fDapSession.process(new DAPErrorResponse(getSequence(), this.getCommand(), fDapSession, new DAPMessage(MessageFormat.format("DAPRequest.process: no response or message: {0}", this.getClass()))));
			}
			if (fDapSession.getDebugTarget() != null)
			{
				// Releases the events held since the suspend above, now that the response has gone
				// out.
				fDapSession.getDebugTarget().processPendingEvents();
			}
			// Request-specific events follow the engine events released just above.
			for (DAPEvent event : generateEvents())
			{
				fDapSession.process(event);
			}
		} 
		catch (Exception e)
		{
			TraceUtils.logException(e);
			String message;
			// Some exceptions carry no message; toString then supplies at least the exception
			// class name.
			if (e.getMessage() != null) {
				message = e.getMessage();
			} else {
				message = e.toString();
			}
			fDapSession.process(new DAPErrorResponse(this.getSequence(), this.getCommand(), fDapSession, new DAPMessage(message)));
			// The events held since the suspend are released after the error response as well.
			if (fDapSession.getDebugTarget() != null)
			{
				fDapSession.getDebugTarget().processPendingEvents();
			}
		}			
	}

	/**
	 * Most Requests do not have events.  Override to provide events
	 * @return
	 */
	protected DAPEvent[] generateEvents()
	{
		return EMPTY_EVENTS;
	}

	/**
	 * This is to be overridden by subclasses.
	 * 
	 * @return the Response from Processing the Request.
	 */
	protected abstract DAPResponse processRequest();

	/**
	 * Create the appropriate DAP Request
	 * @param jsonObject
	 * @param dapSession
	 * @return
	 */
	public static DAPRequest getRequest(JsonObject jsonObject, DAPSession dapSession)
	{
		// Gson's get returns null for a missing key, so a message without "command" throws here.
		String commandString = jsonObject.get("command").getAsString();
		// String switch matching is exact and case-sensitive; "StackTrace" would fall through to
		// the unknown request.
		switch (commandString)
		{
			case "initialize":
				return new DAPInitializeRequest(jsonObject, dapSession);
				
			case "attach":
				return new DAPAttachRequest(jsonObject, dapSession);

			case "launch":
				return new DAPLaunchRequest(jsonObject, dapSession);

			case "modules":
				return new DAPModulesRequest(jsonObject, dapSession);
				
			case "threads":
				return new DAPThreadsRequest(jsonObject, dapSession);
				
			case "source":
				return new DAPSourceRequest(jsonObject, dapSession);
				
			case "stackTrace":
				return new DAPStackTraceRequest(jsonObject, dapSession);
				
			case "scopes":
				return new DAPScopesRequest(jsonObject, dapSession);

			case "variables":
				return new DAPVariablesRequest(jsonObject, dapSession);

			case "evaluate":
				return new DAPEvaluateRequest(jsonObject, dapSession);
				
			case "continue":
				return new DAPContinueRequest(jsonObject, dapSession);
				
			case "pause":
				return new DAPPauseRequest(jsonObject, dapSession);
				
			case "next":
				return new DAPNextRequest(jsonObject, dapSession);

			case "stepIn":
				return new DAPStepInRequest(jsonObject, dapSession);
				
			case "stepOut":
				return new DAPStepOutRequest(jsonObject, dapSession);
			
			case "skip":
				return new DAPSkipRequest(jsonObject, dapSession);

			case "goto":
				return new DAPGoToRequest(jsonObject, dapSession);

			case "stepInTargets":
				return new DAPStepInTargetsRequest(jsonObject, dapSession);

			case "gotoTargets":
				return new DAPGoToTargetsRequest(jsonObject, dapSession);

			case "setDataBreakpoints":
				return new DAPSetDataBreakpointsRequest(jsonObject, dapSession);

			case "setBreakpoints":
				return new DAPSetBreakpointsRequest(jsonObject, dapSession);
				
			case "setFunctionBreakpoints":
				return new DAPSetFunctionBreakpointsRequest(jsonObject, dapSession);

			case "setExceptionBreakpoints":
				return new DAPSetExceptionBreakpointsRequest(jsonObject, dapSession);
				
			case "configurationDone":
				return new DAPConfigurationDoneRequest(jsonObject, dapSession);
				
			case "disconnect":
				return new DAPDisconnectRequest(jsonObject, dapSession);
				
			case "terminate":
				return new DAPTerminateRequest(jsonObject, dapSession);
				
			case "terminateThreads":
				return new DAPTerminateThreadsRequest(jsonObject, dapSession);
				
			case "restart":
				return new DAPRestartRequest(jsonObject, dapSession);
				
			case "restartFrame":
				return new DAPRestartFrameRequest(jsonObject, dapSession);

			case "runInTerminal":
				return new DAPRunInTerminalRequest(jsonObject, dapSession);

			case "stepBack":
				return new DAPStepBackRequest(jsonObject, dapSession);

			case "reverseContinue":
				return new DAPReverseContinueRequest(jsonObject, dapSession);
				
			case "setVariable":
				return new DAPSetVariableRequest(jsonObject, dapSession);

			case "setVariables":
				return new DAPSetVariablesRequest(jsonObject, dapSession);

			case "dataBreakpointInfo":
				return new DAPDataBreakpointInfoRequest(jsonObject, dapSession);

			case "setExpression":
				return new DAPSetExpressionRequest(jsonObject, dapSession);

			case "exceptionInfo":
				return new DAPExceptionInfoRequest(jsonObject, dapSession);
		}
		// Unmatched commands still get an object, so process can send the client an answer instead
		// of the caller handling null.
		return new DAPUnknownRequest(jsonObject, dapSession);
	}

	/**
	 * Is this type of protocol message a request?
	 * @param jsonObject
	 * @return
	 */
	public static boolean isRequest(JsonObject jsonObject)
	{
		// Throws if "type" is absent, because get returns null before getAsString.
		return jsonObject.get("type").getAsString().equals("request");
	}
	
	public String getCommand()
	{
		// Read from the JSON on every call; process uses it to label error responses.
		return this.getAsJsonObject().get("command").getAsString();
	}

	/**
	 * Get arguments for this protocol message.
	 * Note: Not all protocol messages will have arguments.
	 * 
	 * @return Object
	 */	
	public Object getArguments()
	{
		// No "arguments" key gives null; otherwise parsing is keyed by getCommandType, which is
		// why subclasses override this with a cast to their own argument type.
		JsonElement argsElement = this.getAsJsonObject().get("arguments");
		if (argsElement == null)
		{
			return null;
		}
		return DAPArguments.getArguments(argsElement, this.getCommandType(), this.fDapSession);
	}

	/**
	 * @return a message if the request is met with an error
	 */
	public DAPMessage getMessage()
	{
		return this.fMessage;
	}

	/**
	 * Is this request one that ends the session.
	 * @return
	 */
	protected boolean isEndRequest()
	{
		// Subclasses that end the session return true so process flushes pending events before
		// responding.
		return false;
	}

}
