package com.ibm.debug.pdt.daas.internal.dap.model;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPItem;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;

/**
 * The DAP thread object as defined in the DAP spec.
 */
public class DAPThread extends DAPItem
{
	/**
	 * Private, so threads are only built from a DebuggeeThread, whose label becomes the displayed
	 * name.
	 */
	private DAPThread(int id, String name)
	{
		JsonObject object = getAsJsonObject();
		object.addProperty("id", id);
		object.addProperty("name", name);
	}

	public DAPThread(DebuggeeThread thread)
	{
		this (thread.getId(), thread.getLabel());
	}
}
