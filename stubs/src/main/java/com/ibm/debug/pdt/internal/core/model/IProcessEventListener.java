// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Receives the process's events; see {@link DebuggeeProcess#addEventListener}. */
public interface IProcessEventListener
{
	void breakpointAdded(BreakpointAddedEvent event);

	void expressionAdded(ExpressionAddedEvent event);

	void moduleAdded(ModuleAddedEvent event);

	void processDetached(ProcessDetachedEvent event);

	void processEnded(ProcessEndedEvent event);

	void processStopped(ProcessStoppedEvent event);

	void programError(ProcessPgmError event);

	void programOutput(ProcessPgmOutput event);

	void threadAdded(ThreadAddedEvent event);
}
