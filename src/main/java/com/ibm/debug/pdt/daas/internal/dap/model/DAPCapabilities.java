package com.ibm.debug.pdt.daas.internal.dap.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPItem;

/**
 * Capability flags sent to the client. Each setter writes one boolean key on fJson, which is cast
 * to JsonObject.
 */
public class DAPCapabilities extends DAPItem {

	/**
	 * These are the defaults. Flags not set here, such as configurationDone, step back or data
	 * breakpoints, stay absent unless a caller sets them, and DAP treats absent as unsupported.
	 */
	public DAPCapabilities() {
		setSupportsFunctionBreakpoints(true);
		setSupportsConditionalBreakpoints(true);
		setSupportsHitConditionalBreakpoints(true);
		setSupportsEvaluateForHovers(true);
		setSupportsSetVariable(true);
		setSupportsModulesRequest(true);
		setSupportsSetExpression(true);
		setSupportsValueFormattingOptions(true);
		setSupportsRestartRequest(true);
		setSupportsTerminateRequest(true);
	}

	/**
	 * Wraps capabilities received as JSON without applying the defaults above.
	 */
	public DAPCapabilities(JsonObject json) {
		super(json);
	}

	/**
	 * The debug adapter supports the configurationDone request.
	 * @param value
	 */
	public void setSupportsConfigurationDoneRequest(boolean value) {
		((JsonObject) fJson).addProperty("supportsConfigurationDoneRequest", value);
	}

	/**
	 * The debug adapter supports function breakpoints.
	 * @param value
	 */
	public void setSupportsFunctionBreakpoints(boolean value) {
		((JsonObject) fJson).addProperty("supportsFunctionBreakpoints", value);
	}

	/**
	 * The debug adapter supports conditional breakpoints.
	 * @param value
	 */
	public void setSupportsConditionalBreakpoints(boolean value) {
		((JsonObject) fJson).addProperty("supportsConditionalBreakpoints", value);
	}

	/**
	 * The debug adapter supports breakpoints that break execution after a specified number of hits.
	 * @param value
	 */
	public void setSupportsHitConditionalBreakpoints(boolean value) {
		((JsonObject) fJson).addProperty("supportsHitConditionalBreakpoints", value);
	}

	/**
	 * The debug adapter supports data breakpoints.
	 * @param value
	 */
	public void setSupportsDataBreakpoints(boolean value) {
		((JsonObject) fJson).addProperty("supportsDataBreakpoints", value);
	}

	/**
	 * The debug adapter supports a (side effect free) evaluate request for data hovers.
	 * @param value
	 */
	public void setSupportsEvaluateForHovers(boolean value) {
		((JsonObject) fJson).addProperty("supportsEvaluateForHovers", value);
	}

	/**
	 * The debug adapter supports stepping back.
	 * @param value
	 */
	public void setSupportsStepBack(boolean value) {
		((JsonObject) fJson).addProperty("supportsStepBack", value);
	}

	/**
	 * The debug adapter supports setting a variable to a value.
	 * @param value
	 */
	public void setSupportsSetVariable(boolean value) {
		((JsonObject) fJson).addProperty("supportsSetVariable", value);
	}

	/**
	 * The debug adapter supports restarting a frame.
	 * @param value
	 */
	public void setSupportsRestartFrame(boolean value) {
		((JsonObject) fJson).addProperty("supportsRestartFrame", value);
	}

	/**
	 * The debug adapter supports the stepInTargets request.
	 * @param value
	 */
	public void setSupportsStepInTargetsRequest(boolean value) {
		((JsonObject) fJson).addProperty("supportsStepInTargetsRequest", value);
	}

	/**
	 * The debug adapter supports the gotoTargets request.
	 * @param value
	 */
	public void setSupportsGotoTargetsRequest(boolean value) {
		((JsonObject) fJson).addProperty("supportsGotoTargetsRequest", value);
	}

	/**
	 * The debug adapter supports the completions request.
	 * @param value
	 */
	public void setSupportsCompletionsRequest(boolean value) {
		((JsonObject) fJson).addProperty("supportsCompletionsRequest", value);
	}

	/**
	 * The debug adapter supports the modules request.
	 * @param value
	 */
	public void setSupportsModulesRequest(boolean value) {
		((JsonObject) fJson).addProperty("supportsModulesRequest", value);
	}

	/**
	 * The debug adapter supports the restart request. In this case a client should not implement 'restart' by terminating and relaunching the adapter but by calling the
	 * RestartRequest.
	 * @param value
	 */
	public void setSupportsRestartRequest(boolean value) {
		((JsonObject) fJson).addProperty("supportsRestartRequest", value);
	}

	/**
	 * The debug adapter supports 'exceptionOptions' on the setExceptionBreakpoints request.
	 * @param value
	 */
	public void setSupportsExceptionOptions(boolean value) {
		((JsonObject) fJson).addProperty("supportsExceptionOptions", value);
	}

	/**
	 * The debug adapter supports a 'format' attribute on the stackTraceRequest, variablesRequest, and evaluateRequest.
	 * @param value
	 */
	public void setSupportsValueFormattingOptions(boolean value) {
		((JsonObject) fJson).addProperty("supportsValueFormattingOptions", value);
	}

	/**
	 * The debug adapter supports the exceptionInfo request.
	 * @param value
	 */
	public void setSupportsExceptionInfoRequest(boolean value) {
		((JsonObject) fJson).addProperty("supportsExceptionInfoRequest", value);
	}

	/**
	 * The debug adapter supports the 'terminateDebuggee' attribute on the 'disconnect' request.
	 * @param value
	 */
	public void setSupportTerminateDebuggee(boolean value) {
		((JsonObject) fJson).addProperty("supportTerminateDebuggee", value);
	}

	/**
	 * The debug adapter supports the delayed loading of parts of the stack, which requires that both the 'startFrame' and 'levels' arguments and an optional
	 * 'totalFrames' result of the 'StackTrace' request are supported.
	 * @param value
	 */
	public void setSupportsDelayedStackTraceLoading(boolean value) {
		((JsonObject) fJson).addProperty("supportsDelayedStackTraceLoading", value);
	}

	/**
	 * The debug adapter supports the loadedSources request.
	 * @param value
	 */
	public void setSupportsLoadedSourcesRequest(boolean value) {
		((JsonObject) fJson).addProperty("supportsLoadedSourcesRequest", value);
	}

	/**
	 * The debug adapter supports log points by interpreting the 'logMessage' attribute of the SourceBreakpoint.
	 * @param value
	 */
	public void setSupportsLogPoints(boolean value) {
		((JsonObject) fJson).addProperty("supportsLogPoints", value);
	}

	/**
	 * The debug adapter supports the 'terminateThreads' request.
	 * @param value
	 */
	public void setSupportsTerminateThreadsRequest(boolean value) {
		((JsonObject) fJson).addProperty("supportsTerminateThreadsRequest", value);
	}

	/**
	 * The debug adapter supports the 'setExpression' request.
	 * @param value
	 */
	public void setSupportsSetExpression(boolean value) {
		((JsonObject) fJson).addProperty("supportsSetExpression", value);
	}

	/**
	 * The debug adapter supports the 'terminate' request.
	 * @param value
	 */
	public void setSupportsTerminateRequest(boolean value) {
		((JsonObject) fJson).addProperty("supportsTerminateRequest", value);
	}

	public boolean getSupportsConfigurationDoneRequest() {
		JsonElement element = ((JsonObject) fJson).get("supportsConfigurationDoneRequest");
		// An absent key reads as false.
		return (element == null) ? false : element.getAsBoolean();
	}
}
