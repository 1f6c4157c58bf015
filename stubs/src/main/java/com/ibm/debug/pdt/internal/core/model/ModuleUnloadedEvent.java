// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Not sent by the stand-in: its modules stay loaded. */
public class ModuleUnloadedEvent extends ModuleEvent
{
	public ModuleUnloadedEvent(Module module)
	{
		super(module);
	}
}
