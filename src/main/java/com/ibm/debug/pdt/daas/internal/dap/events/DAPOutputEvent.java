package com.ibm.debug.pdt.daas.internal.dap.events;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPSource;
import com.ibm.debug.pdt.internal.core.model.DebugEngineCommandLogResponseEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmError;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmOutput;

/** Parameters for the output event. */
public class DAPOutputEvent extends DAPEvent {

	public enum OUTPUT_CATEGORY {none, console, stdout, stderr, telemetry};

	private boolean fWaitForInit = false;

	public DAPOutputEvent(DAPSession dapSession, OUTPUT_CATEGORY category, String output) {
		super(dapSession, "output"); //$NON-NLS-1$

		// add body
		JsonObject body = getBodyObject();
		// The none category leaves the key out entirely, so no category is sent.
		if (category != OUTPUT_CATEGORY.none) body.addProperty("category", category.toString()); //$NON-NLS-1$
		body.addProperty("output", output); //$NON-NLS-1$
	}

	DAPOutputEvent(DAPSession dapSession, DebugEngineCommandLogResponseEvent trace) {
		this(dapSession, OUTPUT_CATEGORY.console, getOutput(trace.getResponseLines()));
	}

	public DAPOutputEvent(DAPSession dapSession, ProcessPgmOutput stdout) {
		this(dapSession, OUTPUT_CATEGORY.stdout, getOutput(stdout.getLines()));
	}

	public DAPOutputEvent(DAPSession dapSession, ProcessPgmError stderr) {
		this(dapSession, OUTPUT_CATEGORY.stderr, getOutput(stderr.getLines()));
	}

	/**
	 * A String argument selects the more specific String overload below and becomes console
	 * output. Only non-String objects reach this telemetry form, which sets no "output" key.
	 */
	public DAPOutputEvent(DAPSession dapSession, Object telemetry) {
		super(dapSession, "output"); //$NON-NLS-1$

		JsonObject body = getBodyObject();
		body.addProperty("category", OUTPUT_CATEGORY.telemetry.toString()); //$NON-NLS-1$
		setData(telemetry);
	}

	public DAPOutputEvent(DAPSession dapSession, String consoleMessage) {
		this(dapSession, OUTPUT_CATEGORY.console, consoleMessage);
	}

	public DAPOutputEvent(DAPSession dapSession, String consoleMessage, boolean waitForInit) {
		this(dapSession, OUTPUT_CATEGORY.console, consoleMessage);
		// Only this constructor can make an output event wait for initialization. All others leave
		// it false.
		fWaitForInit = waitForInit;
	}

	/**
	 * Change paragraphs to single string.
	 * @param lines array of paragraphs.
	 * @return Combined paragraphs.
	 */
	private static String getOutput(String[] lines) {
		// Trailing whitespace is trimmed from the whole buffer after each line, not just that
		// line. So a blank line also removes the preceding separator, e.g. {"a  ", "  ", "b"}
		// gives "a" + sep + "b" + sep. An empty array gives "".
		StringBuilder sb = new StringBuilder();
		for (String line : lines) {
			sb.append(line);
			while (sb.length() > 0 && Character.isWhitespace(sb.charAt(sb.length() - 1))) {
				sb.deleteCharAt(sb.length() - 1);
			}
			sb.append(System.lineSeparator());
		}
		return sb.toString();
	}

	/**
	 * (Optional) Variables reference.
	 * @param variablesReference - Reference of the variables attached to the output.
	 */
	public void setVariablesReference(int variablesReference) {
		JsonObject body = getBodyObject();
		body.addProperty("variablesReference", Integer.valueOf(variablesReference)); //$NON-NLS-1$
	}

	/**
	 * (Optional) Source location.
	 * @param source - The source location where the output was produced.
	 */
	public void setSource(DAPSource source) {
		JsonObject body = getBodyObject();
		body.add("source", source.getAsJsonObject()); //$NON-NLS-1$
	}

	/**
	 * (Optional) Line
	 * @param line - The source location's line where the output was produced.
	 */
	public void setLine(int line) {
		JsonObject body = getBodyObject();
		body.addProperty("line", Integer.valueOf(line)); //$NON-NLS-1$
	}

	/**
	 * (Optional) Column
	 * @param column - The source location's column where the output was produced.
	 */
	public void setColumn(int column) {
		JsonObject body = getBodyObject();
		body.addProperty("column", Integer.valueOf(column)); //$NON-NLS-1$
	}

	/**
	 * (Optional) Arbitrary data to emit.
	 * @param data - Arbitrary data to emit.
	 */
	public void setData(Object data) {
		JsonObject body = getBodyObject();
		// JSON trees are stored as-is, and null becomes JSON null. Booleans and numbers keep their
		// JSON type, and anything else is stored as its toString() text.
		if (data instanceof JsonArray) body.add("data", (JsonArray) data); //$NON-NLS-1$
		else if (data instanceof JsonObject) body.add("data", (JsonObject) data); //$NON-NLS-1$
		else if (data == null) body.add("data", null); //$NON-NLS-1$
		else if (data instanceof Boolean) body.addProperty("data", (Boolean) data); //$NON-NLS-1$
		else if (data instanceof Integer) body.addProperty("data", (Integer) data); //$NON-NLS-1$
		else if (data instanceof Number) body.addProperty("data", (Number) data); //$NON-NLS-1$
		else body.addProperty("data", data.toString()); //$NON-NLS-1$
	}

	@Override
    public boolean waitsForInit() {
		return fWaitForInit;
	}
}
