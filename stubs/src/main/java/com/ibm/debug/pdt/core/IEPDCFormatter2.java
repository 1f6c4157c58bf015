// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.core;

import java.io.OutputStream;

/**
 * Sees each debug target's engine traffic: when enabled, it gets startSession once the target
 * exists, then getOutputStream once, to which a line per request, reply and event is written, and
 * endSession when the target ends.
 */
public interface IEPDCFormatter2
{
	boolean isEnabled();

	int startSession(IPDTDebugTarget target);

	/** May return null: then nothing is written. */
	OutputStream getOutputStream(IPDTDebugTarget target);

	void endSession(IPDTDebugTarget target);
}
