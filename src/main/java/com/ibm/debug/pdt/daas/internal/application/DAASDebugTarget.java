/*
 * Bridges a debug engine connection to a DAP session and keeps the integer handles that session
 * uses. Debug model callbacks for threads, processes, breakpoints, modules, parts and program
 * output usually run the superclass handler first and then pass the event to addEvent, which
 * forwards it at once or queues it until processPendingEvents drains the queue. Variable
 * references pack frame id, scope id and a counter into one int, and per-scope maps record which
 * child references belong to each frame so that stale ones are dropped when threads stop, change
 * or end. View files are tracked by id and reported as removed when the target terminates.
 */
package com.ibm.debug.pdt.daas.internal.application;

import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.DAPUtils;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.events.DAPCapabilitiesEvent;
import com.ibm.debug.pdt.daas.internal.dap.events.DAPEvent;
import com.ibm.debug.pdt.daas.internal.dap.events.DAPLoadedSourceEvent;
import com.ibm.debug.pdt.internal.core.EngineParameters;
import com.ibm.debug.pdt.internal.core.IPDTDebugTracer;
import com.ibm.debug.pdt.internal.core.OldEngineParameters;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;
import com.ibm.debug.pdt.internal.core.model.BreakpointAddedEvent;
import com.ibm.debug.pdt.internal.core.model.BreakpointChangedEvent;
import com.ibm.debug.pdt.internal.core.model.BreakpointDeletedEvent;
import com.ibm.debug.pdt.internal.core.model.DebugEngineCommandLogResponseEvent;
import com.ibm.debug.pdt.internal.core.model.DebugEngineTerminatedEvent;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.core.model.IModuleEventListener2;
import com.ibm.debug.pdt.internal.core.model.LocalFilter;
import com.ibm.debug.pdt.internal.core.model.ModuleAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ModuleChangedEvent;
import com.ibm.debug.pdt.internal.core.model.ModuleUnloadedEvent;
import com.ibm.debug.pdt.internal.core.model.PartAddedEvent;
import com.ibm.debug.pdt.internal.core.model.PartDeletedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessDetachedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmError;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmOutput;
import com.ibm.debug.pdt.internal.core.model.ProcessStoppedEvent;
import com.ibm.debug.pdt.internal.core.model.StackFrame;
import com.ibm.debug.pdt.internal.core.model.ThreadAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadChangedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadStoppedEvent;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;

import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;

/**
 * Debug target that forwards debug model events to a DAP session and
 * tracks the variable references and view files handed out to it.
 * 
 */
public class DAASDebugTarget extends PDTDebugTarget implements IDAASDebugTarget, IPDTDebugTracer, IModuleEventListener2
{
	//Variables references starting at 1000000.  This allows registration of sub-structures
	private static final int VARIABLE_REFERENCE_OFFSET = 1000000;
	//Base variable reference for each stack frame.  Allows up to 10 different variable scopes
	private static final int FRAME_ID_VARIABLE_REFERENCE_OFFSET = 10;
	
	/**
	 * Holds events that arrived while no DAP session was set or while events were suspended;
	 * processPendingEvents locks this list while iterating it.
	 */
	private final List<Object> fEvents=Collections.synchronizedList(new ArrayList<Object>());

	private DAPSession fDAPSession = null;
	/**
	 * While true, addEvent queues events even when a session exists; only processPendingEvents
	 * sets it back to false.
	 */
	private boolean fSuspendEvents=false;

	//Scoped map of variables
	private Map<Integer, Object> fVariableReferences = Collections.synchronizedMap(new HashMap<Integer, Object>());
	//Tracks the list of registered variable references for each scope
	private Map<Integer, Map<Integer, Set<Integer>>> fScopes = Collections
			.synchronizedMap(new HashMap<Integer, Map<Integer, Set<Integer>>>());
	//Tracks viewfiles - accessed by viewfileId
	private Map<Integer, ViewFile> fViewFileMap = Collections.synchronizedMap(new HashMap<Integer, ViewFile>());
	/**
	 * Last counter value handed out; generateVariableReference keeps it in 1..999999 so it never
	 * spills into the frame and scope digits.
	 */
	private int fVariableReferenceCounter=0;
	private IFolder fViewFileFolder;
	private boolean fPreferencesLoaded = false;
	private String fDateStarted;	
	
	/**
	 * Defaults to on and is copied onto the EPDC session whenever one is set.
	 */
	private boolean fTracing = true;
	
	private DAASEPDCFormatter.EPDCSession fEpdcSession;
	private DAASLogListener fLogListener;

	
	/**
	 * Creates the target, registers itself as its own tracer and fixes the start timestamp before
	 * reading the startup parameters.
	 */
	public DAASDebugTarget(PICLAbstractStartupInfo theParams, Socket theCommunicationSocket, int theConnectionID)
	{
		super(null, theParams, theCommunicationSocket, theConnectionID);		
		addDebugTracer(this);
		fDateStarted = getDateString();
		
		//Save the userId and profile UUID, if provided
		EngineParameters engineParameters = theParams.getEngineParms();		
		// Only OldEngineParameters carry a user id and profile UUID; any other parameter type
		// leaves both properties unset.
		if(engineParameters instanceof OldEngineParameters)
		{
			if (((OldEngineParameters)engineParameters).getUser() != null)
			{
				this.setProperty("User", DAPUtils.uppercaseUserID(((OldEngineParameters)engineParameters).getUser())); //$NON-NLS-1$
			}
			
			if(((OldEngineParameters)engineParameters).getProfileUUID() != null)
			{
				this.setProperty("UUID", ((OldEngineParameters)engineParameters).getProfileUUID()); //$NON-NLS-1$
			}
		}
			
			
		// Read once per target; the empty default means no filter property is set, and
		// processAdded later applies a non-empty value.
		String defaultVariablesFilter = System.getProperty("DEFAULT_VARIABLES_FILTER", ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (defaultVariablesFilter != null && !defaultVariablesFilter.isEmpty())
		{
			this.setProperty("DEFAULT_VARIABLES_FILTER", defaultVariablesFilter); //$NON-NLS-1$
		}
		
		// Created here and released in doCleanupDetails, which sets it to null; setTracing and
		// getLogTraceFile dereference it, so they need it to still exist.
		fLogListener = new DAASLogListener();
		// Evaluate results register under the hover scope, which needs its map to be found.
		getScopeVariableReferences(IDAPConstants.SCOPE.HOVER_SCOPE);
	}
	
	/**
	 * Returns a timestamp computed once and then cached; because the constructor calls it, every
	 * later call returns the construction time.
	 */
	public String getDateString() 
	{
		if (fDateStarted == null)
		{
			// The pattern gives date and time separated by underscores, with milliseconds padded
			// to four digits, for example 0042.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSSS"); //$NON-NLS-1$
			fDateStarted = dateFormat.format(new Date(System.currentTimeMillis()));
		}	
		
		return fDateStarted;
	}
	
	protected void logException(EngineRequestException theException)
	{
		TraceUtils.logException(theException);
	}
	
	public void setDAPSession(DAPSession theSession)
	{
		fDAPSession = theSession;
		// Queues or sends the capabilities event; calling getEngineSession here also triggers the
		// one-time preference load.
		this.addEvent(new DAPCapabilitiesEvent(theSession, this.getEngineSession()));
	}
	
	public DAPSession getDAPSession()
	{
		return fDAPSession;
	}	
	
	protected void addEvent(Object theEvent)
	{
		if (theEvent!=null)
		{
			// Forwards straight to the session only when one is attached and not suspended;
			// otherwise the raw event waits in fEvents.
			if (fDAPSession!=null&&!fSuspendEvents)
				fDAPSession.process(DAPEvent.getEvent(fDAPSession, theEvent));
			else
				fEvents.add(theEvent);
		}
	}	

	public void threadAdded (ThreadAddedEvent theEvent)
	{
		super.threadAdded(theEvent);
		
		addEvent(theEvent);
	}
	
	public void threadChanged (ThreadChangedEvent theEvent)
	{
		// Unlike most handlers, this one does not forward the event; it only runs the superclass
		// handler and prunes references to stack frames that no longer exist.
		super.threadChanged(theEvent);	
		
		cleanVariableReferences();
	}
	
	/**
	 * Handles the thread stopped event.
	 */
	public void threadStopped (ThreadStoppedEvent theEvent)
	{
		super.threadStopped(theEvent);
		
		addEvent(theEvent);

		cleanVariableReferences();
	}

	public void threadEnded(ThreadEndedEvent theEvent)
	{
		super.threadEnded(theEvent);
		
		addEvent(theEvent);
		
		cleanVariableReferences();
	}	
	
	public void processEnded (ProcessEndedEvent theEvent)
	{
		super.processEnded(theEvent);
		
		addEvent(theEvent);
		
		TraceUtils.traceConnection("A Debug Engine connection has terminated"); //$NON-NLS-1$
	}

	public void processAdded (ProcessAddedEvent theEvent)
	{
		super.processAdded(theEvent);
		
		//Enable the local filter matching the default variables filter
		String defaultVariablesFilter = (String)getProperty("DEFAULT_VARIABLES_FILTER"); //$NON-NLS-1$
		// Enables every local filter whose trimmed label equals the default filter name ignoring
		// case; filters that do not match are left as they are.
		if (getDebugEngine() != null && defaultVariablesFilter != null && !defaultVariablesFilter.isEmpty())
		{
			LocalFilter[] filters = getDebugEngine().getLocalFilters();
			for (LocalFilter f: filters)
			{
				if (f != null && f.getFilterLabel() != null && defaultVariablesFilter.equalsIgnoreCase(f.getFilterLabel().trim()))
				{
					f.setEnabled(true);
				}
			}
		}
		
		// The process event is forwarded only after the filters are enabled.
		addEvent(theEvent);
	}

	public void processDetached(ProcessDetachedEvent theEvent) 
	{
		super.processDetached(theEvent);
	}	
	
	public void processStopped(ProcessStoppedEvent theEvent) 
	{
		super.processStopped(theEvent);
	}	
	
	
	public void processPendingEvents()
	{
		// Does nothing until a session exists and has finished initialization; in that case the
		// queue and the suspend flag stay as they are.
		if(fDAPSession !=null && !fDAPSession.isWaitingForInitComplete())
		{
			fSuspendEvents=false;
			
			synchronized(fEvents)
			{
				// Collects only the events that converted to a DAP event; events that convert to
				// null stay queued for a later drain.
				List<Object> events = new ArrayList<Object>();
				if (fEvents.size()>0)
				{
					for(Object event:fEvents)
					{
						DAPEvent e = DAPEvent.getEvent(fDAPSession, event);
						if (e!=null)
						{
							events.add(event);
							fDAPSession.process(e);
						}
					}
					
					// Removal happens after the loop so the list is not modified while it is being
					// iterated.
					fEvents.removeAll(events);
				}
			}
		}
	}	
	
	public void suspendEvents()
	{
		fSuspendEvents=true;
	}	

	/**
	 * Traces a thread action.
	 */
	public void traceThreadAction (DebuggeeThread theThread, short theActionType)
	{
		// Cleared first so that action codes without a case below leave no stale label from an
		// earlier action.
		setProperty("THREAD_ACTION", null); //$NON-NLS-1$
		switch (theActionType)
		{
		case 0:
			setProperty("THREAD_ACTION", Labels.PAUSE_STEP_DEBUG); //$NON-NLS-1$
			break;
		case 1:
			setProperty("THREAD_ACTION", Labels.PAUSE_STEP_INTO); //$NON-NLS-1$
			break;
		case 2:
			setProperty("THREAD_ACTION", Labels.PAUSE_STEP_OVER); //$NON-NLS-1$
			break;
		case 3:
			setProperty("THREAD_ACTION", Labels.PAUSE_STEP_RETURN); //$NON-NLS-1$
			break;
		case 7:
			setProperty("THREAD_ACTION", Labels.PAUSE_GOTO); //$NON-NLS-1$
			break;
		}
	}

	public void traceThreadEvent (ThreadEvent theEvent)
	{
	}

	public void traceUserAction (Object theElement, short theActionForked, String [] theVars)
	{
		//Ignore user actions
	}

	/**
	 * Forks are ignored; no event is produced for them.
	 */
	public void traceFork (DebuggeeThread theThread, short theActionFork)
	{
		//do nothing
	}

	public void programOutput (ProcessPgmOutput theEvent)
	{
		super.programOutput(theEvent);
		
		addEvent(theEvent);
	}

	public void programError (ProcessPgmError theEvent)
	{
		super.programError(theEvent);
		
		addEvent(theEvent);
	}
	
	public void commandLogResponse (DebugEngineCommandLogResponseEvent theEvent)
	{
		super.commandLogResponse(theEvent);
		
		addEvent(theEvent);
	}


	/**
	 * Generates a variable reference in the form:
	 * <varsRef> = (frameId * 10 + scopeId) * 1000000 + variableReferenceId
	 * such that <varsRef> / 1000000 / 10 = frameId
	 * and <varsRef> % 10 ^ 6 = variableReferenceId
	 */
	public int registerVariableReference(Object theVariable, int theScopeVariablesReference) throws DebugException
	{
		if (hasChildren(theVariable))
		{
			//Determine the frameId and shift over the variableReferenceId
			int basicScopeReference = (theScopeVariablesReference / VARIABLE_REFERENCE_OFFSET) * VARIABLE_REFERENCE_OFFSET;
			int variablesReference = basicScopeReference + generateVariableReference();

			IDAPConstants.SCOPE scope = getScopeFromVariableReference(theScopeVariablesReference);
			// A null scope means the scope map for that digit was never created, so the method
			// falls through and returns 0.
			if (scope != null)
			{
				Map<Integer, Set<Integer>> map = getScopeVariableReferences(scope.ordinal());
				
				//The hover scope is unique in that the map contains only one value
				//If we register a new variable, we first have to clean anything that was previously registered with this scope
				if (scope == IDAPConstants.SCOPE.HOVER_SCOPE)
				{
					// Passing no frames to keep empties the whole hover map, so only the newest
					// hover variable keeps its references.
					this.cleanVariableReferences(null, getScopeVariableReferences(scope));
				}
				
				Set<Integer> variables = map.get(basicScopeReference);
				if (variables == null)
				{
					// The hover scope has no registerScope, and its clean-up above removes the set.
					variables = new HashSet<Integer>();
					map.put(basicScopeReference, variables);
				}
				variables.add(variablesReference);
	
				fVariableReferences.put(variablesReference, theVariable);
				
				return variablesReference;
			}
		}
		
		return 0;
	}
	
	public int registerScope(int theFrameId, IDAPConstants.SCOPE theScopeId)
	{		
		// For frame 3 and a scope with ordinal 1 this gives (3 * 10 + 1) * 1000000 = 31000000;
		// frame ids of about 215 or more overflow int.
		int variablesReference = (theFrameId * FRAME_ID_VARIABLE_REFERENCE_OFFSET + theScopeId.ordinal()) * VARIABLE_REFERENCE_OFFSET;
		Map<Integer, Set<Integer>> map = getScopeVariableReferences(theScopeId);
		// Registering a scope again for the same frame discards every child reference recorded
		// under it and reuses the same base number.
		if (map.containsKey(variablesReference))
		{
			synchronized(map.get(variablesReference))
			{
				for (Integer i: map.get(variablesReference))
				{
					fVariableReferences.remove(i);
				}
			
				map.get(variablesReference).clear();
				return variablesReference;
			}
		}
		else
		{
			map.put(variablesReference, new HashSet<Integer>());
		}
		
		return variablesReference;
	}
	
	public IDAPConstants.SCOPE getScopeFromVariableReference(int theVariablesReference)
	{
		// The scope id is the lowest digit of the millions part; it maps back to a scope only if
		// that scope's map exists in fScopes.
		int scopeId = (theVariablesReference / VARIABLE_REFERENCE_OFFSET) % FRAME_ID_VARIABLE_REFERENCE_OFFSET;
		
		synchronized(fScopes)
		{
			if (fScopes.containsKey(scopeId))
			{
				if (scopeId == IDAPConstants.SCOPE.LOCAL_SCOPE.ordinal())
					return IDAPConstants.SCOPE.LOCAL_SCOPE;
				if (scopeId == IDAPConstants.SCOPE.GLOBAL_SCOPE.ordinal())
					return IDAPConstants.SCOPE.GLOBAL_SCOPE;
				if (scopeId == IDAPConstants.SCOPE.HOVER_SCOPE.ordinal())
					return IDAPConstants.SCOPE.HOVER_SCOPE;
				if (scopeId == IDAPConstants.SCOPE.REGISTERS_SCOPE.ordinal())
					return IDAPConstants.SCOPE.REGISTERS_SCOPE;
			}
		}
		
		return null;
	}
	
	public int getFrameId(int theVariablesReference)
	{
		// Integer division removes both the counter and the scope digit; 31000043 gives frame 3.
		return theVariablesReference /VARIABLE_REFERENCE_OFFSET / FRAME_ID_VARIABLE_REFERENCE_OFFSET;
	}

	public Object getVariable(int theVariablesReference)
	{
		return fVariableReferences.get(theVariablesReference);
	}
	
	
	
	public void registerViewfile(int theViewFileId, ViewFile theViewFile)
	{
		fViewFileMap.put(theViewFileId, theViewFile);
	}
	
	public ViewFile getViewFile(int theViewfileId)
	{
		return fViewFileMap.get(theViewfileId);
	}
	
	
	public void debugEngineTerminated(DebugEngineTerminatedEvent theEvent)
	{
		super.debugEngineTerminated(theEvent);
		
		addEvent(theEvent);
	}	
	
	/**
	 * Prunes the references of frames that are no longer on any monitored thread's stack, across
	 * the local, global and register scopes.
	 */
	private void cleanVariableReferences()
	{
		Set<Integer> framesToKeep = new HashSet<Integer>();

		try
		{
			Map<Integer, Set<Integer>> localScopes = getScopeVariableReferences(IDAPConstants.SCOPE.LOCAL_SCOPE);
			Map<Integer, Set<Integer>> globalScopes = getScopeVariableReferences(IDAPConstants.SCOPE.GLOBAL_SCOPE);
			Map<Integer, Set<Integer>> registerScopes = getScopeVariableReferences(IDAPConstants.SCOPE.REGISTERS_SCOPE);
			
			// Skips asking for threads and stack frames when no references are registered.
			if (localScopes.size() > 0 || globalScopes.size() > 0 || registerScopes.size() > 0)
			{
				IThread [] threads = getThreads();
				for (IThread t: threads)
				{
					// Only threads that are monitoring their stack report frames; frames of other
					// threads are not kept, so their references are removed.
					if (((DebuggeeThread)t).isMonitoringStack())
					{
						IStackFrame [] stackFrames = t.getStackFrames();
						for (IStackFrame frame: stackFrames)
						{
							// The scope map entries of these stack frames are kept.
							framesToKeep.add(((StackFrame)frame).getId());
						}
					}
				}				
				
				//Clean up the local scopes registered variable references that aren't in the list of stack frames to keep
				cleanVariableReferences(framesToKeep, localScopes);
				
				//Clean up the global scopes registered variable references
				cleanVariableReferences(framesToKeep, globalScopes);

				//Clean up the register scope registered variable references
				cleanVariableReferences(framesToKeep, registerScopes);
			}
		}
		catch (DebugException e)
		{
			TraceUtils.logException(e);
		}
	}
	
	/**
	 * Removes every entry whose frame is not in the keep set, together with its references; a null
	 * keep set removes all entries.
	 */
	private void cleanVariableReferences(Set<Integer> theFramesToKeep, Map<Integer, Set<Integer>> theMap)
	{
		synchronized(theMap)
		{			
			Set<Integer> keys = new HashSet<Integer>();
			// Iterates over a copy of the keys because entries are removed from the map inside the
			// loop.
			keys.addAll(theMap.keySet());

			for (Integer frameId: keys)
			{
				// Keys are scope base references, so the frame id is decoded before it is checked
				// against the keep set.
				if (theFramesToKeep == null || !theFramesToKeep.contains(getFrameId(frameId)))
				{
					Set<Integer> variables = theMap.remove(frameId);
					for (Integer v: variables)
					{
						fVariableReferences.remove(v);
					}
				}
			}
		}	
	}
	
	public IFolder getViewFileCache() throws CoreException
	{
		// Created on first use: a workspace project is created if missing, opened, and given a
		// folder named after this target's id.
		if (fViewFileFolder == null)
		{
			IWorkspaceRoot workspaceRoot= ResourcesPlugin.getWorkspace().getRoot();
	        IProject viewFileProject = workspaceRoot.getProject("DebugViewFiles"); //$NON-NLS-1$
	        if (!viewFileProject.exists())
	        {
	            viewFileProject.create(new NullProgressMonitor());
	        }
	
	        viewFileProject.open(null);	
			IPath path = new Path(this.getId());        
			fViewFileFolder = viewFileProject.getFolder(path);

			// create debug cache folder
			PDTCoreUtils.mkDir(fViewFileFolder);
			
			//If the folder is not empty, delete it and create it again empty
			try
			{
				// Content left from an earlier target with the same id is removed so the cache
				// starts empty; a failure here is logged and the folder is still returned.
				if (fViewFileFolder.members().length > 0)
				{
					fViewFileFolder.delete(true, null);
					PDTCoreUtils.mkDir(fViewFileFolder);
				}
			}
			catch (CoreException e)
			{
				PDTCoreUtils.logError(e);
			}
		}
		
		return fViewFileFolder;
	}
	
	/**
	 * Removes the view file cache folder and stops the log listener before the superclass cleanup.
	 */
	protected void doCleanupDetails()
	{
		if (fViewFileFolder != null)
		{
			try
			{
				fViewFileFolder.delete(true, null);
			}
			catch (CoreException e)
			{
				TraceUtils.logException(e);
			}
		}
		
		if (fLogListener != null)
		{
			fLogListener.terminate();
			fLogListener = null;
		}
		
		super.doCleanupDetails();
	}
	
	public void terminate() throws DebugException
	{
		// Copies and clears the map under its lock, then sends the events without holding that
		// lock.
		Set<ViewFile> viewFiles = new HashSet<ViewFile>();
		synchronized(fViewFileMap)
		{
			viewFiles.addAll(fViewFileMap.values());
			fViewFileMap.clear();
		}
		
		// process session terminate - post loaded source events if any exist on shutdown
		for(ViewFile viewfile : viewFiles)
		{
			try 
			{								
				// Only view files that have a base file name get a removed-source event.
				if(viewfile.getBaseFileName() != null) // treat as proxy for initialized viewfile  
				{  
					addEvent(new DAPLoadedSourceEvent(fDAPSession, DAPLoadedSourceEvent.LOADED_SOURCE_REASON.REMOVED, viewfile));
				} 
			} 
			catch (Exception e)
			{
				TraceUtils.logException(e);
			}
		}
		
	      
		// The removed-source events are queued or sent before the superclass terminates the
		// target.
		super.terminate();
	}

	
	//All requests are supported
	public boolean isRequestSupported(String theRequest)
	{
		return true;
	}
	

	public void breakpointAdded(BreakpointAddedEvent theEvent)
	{
		super.breakpointAdded(theEvent);
		
		addEvent(theEvent);
	}
	
	public void breakpointChanged(BreakpointChangedEvent theEvent)
	{
		super.breakpointChanged(theEvent);
		
		addEvent(theEvent);
	}
	
	public void breakpointDeleted(BreakpointDeletedEvent theEvent)
	{
		super.breakpointDeleted(theEvent);
		
		addEvent(theEvent);
	}

	public EPDC_EngineSession getEngineSession()
	{
		EPDC_EngineSession engineSession = super.getEngineSession();
		// Preferences are read only once, on the first call that returns a session; the timeout
		// defaults to 0 when the preference is unset.
		if (!fPreferencesLoaded && engineSession != null)
		{
			// Cache all the preference values needed for later
			fPreferencesLoaded = true;

			IEclipsePreferences node = InstanceScope.INSTANCE.getNode("com.ibm.debug.pdt.ui"); //$NON-NLS-1$
			engineSession.setConnectionTimeout(node.getInt("socket_timeout_sec", 0));
		}
		return engineSession;
	}	
	
	/**
	 * Returns the live map for a scope, creating an empty one if needed, so callers never get
	 * null.
	 */
	private Map<Integer, Set<Integer>> getScopeVariableReferences(IDAPConstants.SCOPE theScope)
	{
		return getScopeVariableReferences(theScope.ordinal());
	}
	
	private Map<Integer, Set<Integer>> getScopeVariableReferences(int theScopeId)
	{
		synchronized(fScopes)
		{
			if (!fScopes.containsKey(theScopeId))
			{
				fScopes.put(theScopeId, new HashMap<Integer, Set<Integer>>());
			}
			
			return fScopes.get(theScopeId);
		}
	}

	
	private synchronized int generateVariableReference()
	{
		// Wraps after 999999, so the next value is 1 again and a reference can be reused once a
		// million have been handed out.
		if (fVariableReferenceCounter == VARIABLE_REFERENCE_OFFSET - 1)
		{
			fVariableReferenceCounter = 0;
		}
		
		return ++fVariableReferenceCounter;
	}
	
	private boolean hasChildren(Object theVariable) throws DebugException
	{
		// Expression nodes count as expandable when they have children, register groups when they
		// have registers; any other object counts as a leaf.
		if (theVariable instanceof ExprNodeBase)
		{
			if (((ExprNodeBase)theVariable).getNumChildren() > 0)
			{
				return true;
			}
		}
		else if (theVariable instanceof IRegisterGroup)
		{
			if (((IRegisterGroup)theVariable).hasRegisters())
			{
				return true;
			}
		}
		
		return false;
	}

	public boolean isVariablesReference(int theVariablesReference)
	{
		// Scope references are exact multiples of 1000000, and 0 is one too, so 0 returns false.
		if (theVariablesReference % VARIABLE_REFERENCE_OFFSET != 0)
		{
			//Not a scope reference
			return true;
		}
		
		return false;
	}

	@Override
	public void moduleAdded(ModuleAddedEvent theEvent) 
	{
		super.moduleAdded(theEvent);
		addEvent(theEvent);
	}
	
	/**
	 * Part and module unload and change events are forwarded without calling a superclass handler.
	 */
	public void partAdded(PartAddedEvent theEvent) 
	{
		addEvent(theEvent);
	}

	public void partDeleted(PartDeletedEvent theEvent) 
	{
		addEvent(theEvent);
	}

	public void moduleUnloaded(ModuleUnloadedEvent theEvent) 
	{
		addEvent(theEvent);
	}

	public void moduleChanged(ModuleChangedEvent theEvent) 
	{
		addEvent(theEvent);
	}	
	
	public void setTracing(boolean theValue)
	{
		fTracing = theValue;		
		
		// Tracing on the EPDC session is updated only if one has been set; otherwise
		// setEPDCSession applies the flag later.
		if (fEpdcSession != null)
		{
			fEpdcSession.setTracing(theValue);
		}
		
		// Each call also points the log listener at this target.
		fLogListener.setDebugTarget(this);
	}
	
	public boolean isTracing()
	{
		return fTracing;
	}
	
	public void setEPDCSession(DAASEPDCFormatter.EPDCSession theEPDCSession)
	{
		fEpdcSession = theEPDCSession;
		// The session picks up whatever tracing flag was set before it was attached.
		fEpdcSession.setTracing(fTracing);
	}
	
	/**
	 * Needs setEPDCSession to have been called first.
	 */
	public String getEPDCTraceFile()
	{
		return fEpdcSession.getFilePath();
	}

	public String getLogTraceFile()
	{
		return fLogListener.getFilePath();
	}
}
