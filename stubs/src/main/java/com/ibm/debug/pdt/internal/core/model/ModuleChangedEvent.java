// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Not sent by the stand-in: its modules do not change. */
public class ModuleChangedEvent extends ModuleEvent
{
	public ModuleChangedEvent(Module module)
	{
		super(module);
	}
}
