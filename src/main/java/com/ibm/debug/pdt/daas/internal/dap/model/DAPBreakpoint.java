package com.ibm.debug.pdt.daas.internal.dap.model;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPItem;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;
import com.ibm.debug.pdt.internal.core.model.LineBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.LocationBreakpoint;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.internal.core.model.Watchpoint;

/**
 * A breakpoint as JSON in the DAP shape, built either from client JSON or from an engine
 * breakpoint.
 */
public class DAPBreakpoint extends DAPItem {

	protected DAPBreakpoint(boolean verified) {
		getAsJsonObject().addProperty("verified", verified);
	}

	/**
	 * Copies known fields from client JSON. verified defaults to false when absent, and other
	 * absent fields stay absent. A value of the wrong JSON type makes the Gson getter throw.
	 */
	public DAPBreakpoint(JsonObject jsonObj) {
		if (jsonObj.get("verified") != null) {
			getAsJsonObject().addProperty("verified", jsonObj.get("verified").getAsBoolean());
		}
		else {
			getAsJsonObject().addProperty("verified", false);
		}
		
		if (jsonObj.get("line") != null) {
			setLine(jsonObj.get("line").getAsInt());
		}
		
		if (jsonObj.get("column") != null) {
			setColumn(jsonObj.get("column").getAsInt());
		}
		
		if (jsonObj.get("message") != null) {
			setMessage(jsonObj.get("message").getAsString());
		}
		
		if (jsonObj.get("id") != null) {
			setId(jsonObj.get("id").getAsString());
		}
		
		if (jsonObj.get("source") != null) {
			getAsJsonObject().add("source", jsonObj.get("source").getAsJsonObject());
		}
	}
	
	public DAPBreakpoint(DAPSession dapSession, Breakpoint breakpoint) {
		/*
		 * If true breakpoint could be set (but not necessarily at the desired location).
		 */
		getAsJsonObject().addProperty("verified", !breakpoint.isDeferred());

		/*
		 * The identifier for the breakpoint. It is needed if breakpoint events are used to update or remove breakpoints.
		 */
		if (breakpoint.getProperty(EPDC_REQUEST_PROPERTY_BREAKPOINT_ID) != null) {
			// A stored Integer or String id is reused so the client sees the same id across
			// events. A value of any other type leaves id unset.
			if (breakpoint.getProperty(EPDC_REQUEST_PROPERTY_BREAKPOINT_ID) instanceof Integer) {
				setId((Integer) breakpoint.getProperty(EPDC_REQUEST_PROPERTY_BREAKPOINT_ID));
			}
			if (breakpoint.getProperty(EPDC_REQUEST_PROPERTY_BREAKPOINT_ID) instanceof String) {
				setId((String) breakpoint.getProperty(EPDC_REQUEST_PROPERTY_BREAKPOINT_ID));
			}
		} else {
			// Without a stored value, a new id is taken from the session.
			setId(dapSession.getNextAvailableBreakpointID());
		}
		
		// Only line breakpoints get source, line and condition. Entry breakpoints and watchpoints
		// carry just verified and id.
		if (breakpoint instanceof LineBreakpoint) {
			ViewInformation viewInformation = ((LocationBreakpoint) breakpoint).getViewInformation();
			if (viewInformation != null) {
				Location loc = ((LocationBreakpoint) breakpoint).getLocationWithinView(viewInformation);
				if (loc != null) {
					if (loc.getViewFile() != null) {
						// A failure building the source is reported through message, and the line
						// is still set.
						try {
							setSource(new DAPSource(dapSession, loc.getViewFile()));
						} catch (Exception e) {
							setMessage(e.getMessage());
						}
					}
					setLine(loc.getLineNumber());
				}
			}
			if (breakpoint.getConditionalExpression() != null) {
				getAsJsonObject().addProperty("condition", breakpoint.getConditionalExpression());
			}
		} else if (breakpoint instanceof EntryBreakpoint) {
		
		} else if (breakpoint instanceof Watchpoint) {

		}
	}

	/**
	 * The identifier for the breakpoint. It is needed if breakpoint events are used to update or remove breakpoints.
	 * @param id
	 */
	public void setId(int id) {
		getAsJsonObject().addProperty("id", id);
	}

	/**
	 * The identifier for the breakpoint. It is needed if breakpoint events are used to update or remove breakpoints.
	 * @param id
	 */
	public void setId(String id) {
		getAsJsonObject().addProperty("id", id);
	}

	/**
	 * A message about the state of the breakpoint. This is shown to the user and can be used to explain why a breakpoint could not be verified.
	 * @param message
	 */
	public void setMessage(String message) {
		getAsJsonObject().addProperty("message", message);
	}

	/**
	 * The source where the breakpoint is located.
	 * @param source
	 */
	public void setSource(DAPSource source) {
		getAsJsonObject().add("source", source.getAsJsonObject());
	}

	/**
	 * The start position of the breakpoint. The offset is measured in UTF-16 code units and must start at 1.
	 * @param column
	 */
	public void setColumn(int column) {
		getAsJsonObject().addProperty("column", column);
	}

	/**
	 * The start line of the breakpoint.
	 * @param line
	 */
	public void setLine(int line) {
		getAsJsonObject().addProperty("line", line);
	}

	/**
	 * The end position of the breakpoint. The offset is measured in UTF-16 code units and must start at 1.
	 * @param endColumn
	 */
	public void setEndColumn(int endColumn) {
		getAsJsonObject().addProperty("endColumn", endColumn);
	}

	/**
	 * The end line of the breakpoint.
	 * @param endLine
	 */
	public void setEndLine(int endLine) {
		getAsJsonObject().addProperty("endLine", endLine);
	}
}
