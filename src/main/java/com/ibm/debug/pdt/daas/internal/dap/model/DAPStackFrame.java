/*
 * Builds the JSON for one DAP stack frame from an Eclipse stack frame. The public constructor
 * derives the id, name, line and column, then attaches a DAPSource when the frame is a StackFrame
 * with a view file. Line and column follow the base the client declared in the session's client
 * capabilities, and the setters add optional fields to the same JSON object afterwards.
 */
package com.ibm.debug.pdt.daas.internal.dap.model;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPItem;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.internal.core.model.StackFrame;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IStackFrame;

/**
 * The DAP stack frame object as defined in the DAP spec.
 */
public class DAPStackFrame extends DAPItem
{
	public enum PRESENTATION_HINT {NORMAL, LABEL, SUBTLE};
	
	/**
	 * Writes the four required fields straight into the JSON object held by DAPItem; name must not
	 * be null.
	 */
	protected DAPStackFrame(int id, String name, int line, int column)
	{
		assert name != null;
		
		JsonObject json = getAsJsonObject();
		json.addProperty("id", id);
		json.addProperty("name", name);
		json.addProperty("line", line);
		json.addProperty("column", column);
	}

	public DAPStackFrame(IStackFrame stackFrame, DAPSession dapSession, DAPStackFrameFormat format) throws Exception 
	{
		this(getId(stackFrame), getName(stackFrame),
				stackFrame.getLineNumber() - (dapSession.getClientCapabilities().isLinesStartAt1() ? 0 : 1),
				dapSession.getClientCapabilities().isColumnsStartAt1() ? 1 : 0);
		
		// Reads the view file under the frame's monitor, so this read is serialized with any other
		// block synchronized on the same frame object.
		synchronized(stackFrame) {
			if (stackFrame instanceof StackFrame)
			{
				ViewFile vf = ((StackFrame)stackFrame).getViewFile();
				if (vf != null) {
					setSource(new DAPSource(dapSession, vf));
				}
			}
		}
	}
	
	private static int getId(IStackFrame stackFrame) 
	{
		// Only StackFrame supplies its own id; any other frame falls back to its hash code.
		return stackFrame instanceof StackFrame ? ((StackFrame) stackFrame).getId() : stackFrame.hashCode();
	}

	private static String getName(IStackFrame stackFrame) throws DebugException 
	{
		return stackFrame instanceof StackFrame ? ((StackFrame) stackFrame).getLabel() : stackFrame.getName();
	}
	
	public void setSource(DAPSource source) {
		getAsJsonObject().add("source", source.getAsJsonObject());
	}
	
	public void setEndLine(int endLine) {
		getAsJsonObject().addProperty("endLine", endLine);
	}
	
	public void setModuleId(int moduleId) {
		getAsJsonObject().addProperty("moduleId", moduleId);
	}
	
	public void setEndColumn(int endColumn) {
		getAsJsonObject().addProperty("endColumn", endColumn);
	}
	
	public void setPresentationHint(PRESENTATION_HINT presentationHint) {
		// Sends the constant's name in lower case, for example normal.
		getAsJsonObject().addProperty("presentationHint", presentationHint.toString().toLowerCase());
	}
}
