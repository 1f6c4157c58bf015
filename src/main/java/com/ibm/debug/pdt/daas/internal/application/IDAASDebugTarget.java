/*
 * Extends the PDT debug target with what the DAAS layer keeps per session: a property map, the
 * attached DAP and EPDC sessions, integer references that tie DAP scopes and variables to frames
 * and objects, registered view files, event suspension and replay, tracing state and trace file
 * names.
 */
package com.ibm.debug.pdt.daas.internal.application;

import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

import org.eclipse.debug.core.DebugException;

public interface IDAASDebugTarget extends IPDTDebugTarget {

	public static final String THREAD_ACTION_PROPERTY = "THREAD_ACTION"; //$NON-NLS-1$

	public void setProperty(String id, Object object);

	public Object getProperty(String id);

	public void setDAPSession(DAPSession session);

	public DAPSession getDAPSession();

	public void processPendingEvents();

	public void suspendEvents();

	public int registerScope(int frameId, IDAPConstants.SCOPE scope);

	public int registerVariableReference(Object variable, int scopeVariablesReference) throws DebugException;

	public IDAPConstants.SCOPE getScopeFromVariableReference(int variablesReference);

	public int getFrameId(int variablesReference);

	public Object getVariable(int variableReference);

	public void registerViewfile(int id, ViewFile viewFile);

	public ViewFile getViewFile(int id);

	public boolean isRequestSupported(String command);

	public boolean isVariablesReference(int variablesReference);

	/**
	 * DAASSessionTimeoutThread pairs this with getId to identify the target in timeout log
	 * messages.
	 */
	public String getDateString();

	public void setTracing(boolean enable);

	public boolean isTracing();

	public void setEPDCSession(DAASEPDCFormatter.EPDCSession session);

	public String getEPDCTraceFile();

	public String getLogTraceFile();
}
