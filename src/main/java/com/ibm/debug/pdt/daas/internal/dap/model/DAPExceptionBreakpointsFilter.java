/*
 * Builds an exception breakpoints filter by copying filter, label and default from a JSON object,
 * skipping any field that is absent.
 */
package com.ibm.debug.pdt.daas.internal.dap.model;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPItem;

public class DAPExceptionBreakpointsFilter extends DAPItem {
  public DAPExceptionBreakpointsFilter(JsonObject jsonObj) {
	if (jsonObj.get("filter") != null) {
	  setFilter(jsonObj.get("filter").getAsString());
	}

	if (jsonObj.get("label") != null) {
	  setLabel(jsonObj.get("label").getAsString());
	}

	// A missing default leaves the property absent rather than writing false.
	if (jsonObj.get("default") != null) {
	  setDefault(jsonObj.get("default").getAsBoolean());
	}
  }

  public void setFilter(String filter) {
	getAsJsonObject().addProperty("filter", filter);
  }

  public void setLabel(String label) {
	getAsJsonObject().addProperty("label", label);
  }

  public void setDefault(boolean value) {
	getAsJsonObject().addProperty("default", value);
  }
}
