// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Receives the engine's events; see {@link DebugEngine#addEventListener}. */
public interface IDebugEngineEventListener
{
	void commandLogResponse(DebugEngineCommandLogResponseEvent event);

	void debugEngineTerminated(DebugEngineTerminatedEvent event);

	void errorOccurred(ErrorOccurredEvent event);

	void messageReceived(MessageReceivedEvent event);

	void modelStateChanged(ModelStateReadyEvent event);

	void processAdded(ProcessAddedEvent event);
}
