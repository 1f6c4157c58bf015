// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Sent for each module once the program is read. */
public class ModuleAddedEvent extends ModuleEvent
{
	public ModuleAddedEvent(Module module)
	{
		super(module);
	}
}
