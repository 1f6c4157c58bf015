/*
 * Copies a data breakpoint from a request JSON object, keeping only the fields that are present.
 * Each getter answers null when its field is absent.
 */
package com.ibm.debug.pdt.daas.internal.dap.model;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPItem;

public class DAPDataBreakpoint extends DAPItem {

	public DAPDataBreakpoint(JsonObject jsonObj) {
		if (jsonObj.get("dataId") != null) {
			setDataId(jsonObj.get("dataId").getAsString());
		}

		if (jsonObj.get("accessType") != null) {
			// An accessType that matches none of read, write or readWrite is dropped, so the
			// property stays absent and no null reaches setAccessType.
			if (DAPDataBreakpointAccessType.getAccessType(jsonObj.get("accessType").getAsString()) != null) {
				setAccessType(DAPDataBreakpointAccessType.getAccessType(jsonObj.get("accessType").getAsString()));
			}
		}
		
		if (jsonObj.get("condition") != null) {
			setCondition(jsonObj.get("condition").getAsString());
		}

		if (jsonObj.get("hitCondition") != null) {
			setHitCondition(jsonObj.get("hitCondition").getAsString());
		}
	}

	public void setDataId(String dataId) {
		getAsJsonObject().addProperty("dataId", dataId);		
	}
	
	public String getDataId() {
		if (getAsJsonObject().get("dataId") != null) {
			return getAsJsonObject().get("dataId").getAsString(); 
		} else {
			return null;
		}
	}
	
	public void setAccessType(DAPDataBreakpointAccessType accessType) {
		// Stores the constant's name, e.g. readWrite, which is the same text getAccessType parses,
		// so the value can be read back.
		getAsJsonObject().addProperty("accessType", accessType.toString());		
	}

	public void setCondition(String condition) {
		getAsJsonObject().addProperty("condition", condition);		
	}
	
	/**
	 * Missing conditions give null, so callers can tell "no condition" apart from an empty string.
	 */
	public String getCondition() {
		if (getAsJsonObject().get("condition") != null) {
			return getAsJsonObject().get("condition").getAsString(); 
		} else {
			return null;
		}
	}
	
	public void setHitCondition(String hitCondition) {
		getAsJsonObject().addProperty("hitCondition", hitCondition);		
	}
	
	public String getHitCondition() {
		if (getAsJsonObject().get("hitCondition") != null) {
			return getAsJsonObject().get("hitCondition").getAsString(); 
		} else {
			return null;
		}
	}
}
