// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.Module;

/** A module as a child of the target's module parent. */
public class PICLModule extends PDTDebugElement
{
	private final Module fModule;

	PICLModule(PDTDebugTarget target, Module module)
	{
		super(target);
		fModule = module;
	}

	public Module getModule()
	{
		return fModule;
	}
}
