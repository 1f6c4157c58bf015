// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Module and part events; a debug target that implements it gets them. */
public interface IModuleEventListener2
{
	void moduleAdded(ModuleAddedEvent event);

	void moduleChanged(ModuleChangedEvent event);

	void moduleUnloaded(ModuleUnloadedEvent event);

	void partAdded(PartAddedEvent event);

	void partDeleted(PartDeletedEvent event);
}
