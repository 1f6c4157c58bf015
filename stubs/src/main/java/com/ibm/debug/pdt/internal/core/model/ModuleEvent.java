// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Base of the module events. */
public class ModuleEvent
{
	private final Module fModule;

	public ModuleEvent(Module module)
	{
		fModule = module;
	}

	public Module getModule()
	{
		return fModule;
	}
}
