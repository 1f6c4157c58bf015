/*
 * Receives session events of a given type, either for one debug target or several at once.
 */
package com.ibm.debug.pdt.daas.internal.application;

import com.ibm.debug.pdt.daas.internal.dap.events.DAPSessionEvent;

public interface IDebugSessionListener {

	public void sendSessionEvent(DAPSessionEvent.SESSION_TYPE sessionType, IDAASDebugTarget session);

	public void sendSessionEvent(DAPSessionEvent.SESSION_TYPE sessionType, IDAASDebugTarget[] sessions);
}
