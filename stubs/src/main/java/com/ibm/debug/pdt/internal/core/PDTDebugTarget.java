// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.core.IEPDCFormatter2;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.core.breakpoints.PICLEntryBreakpoint;
import com.ibm.debug.pdt.core.breakpoints.PICLLineBreakpoint;
import com.ibm.debug.pdt.core.breakpoints.PICLWatchBreakpoint;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.BreakpointAddedEvent;
import com.ibm.debug.pdt.internal.core.model.BreakpointChangedEvent;
import com.ibm.debug.pdt.internal.core.model.BreakpointDeletedEvent;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebugEngineCommandLogResponseEvent;
import com.ibm.debug.pdt.internal.core.model.DebugEngineTerminatedEvent;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ErrorOccurredEvent;
import com.ibm.debug.pdt.internal.core.model.ExpressionAddedEvent;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.IDebugEngineEventListener;
import com.ibm.debug.pdt.internal.core.model.IProcessEventListener;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.MessageReceivedEvent;
import com.ibm.debug.pdt.internal.core.model.ModelStateReadyEvent;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.ModuleAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessDetachedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmError;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmOutput;
import com.ibm.debug.pdt.internal.core.model.ProcessStoppedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadChangedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadStoppedEvent;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EStdView;

import daas.standin.Program;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IThread;

/**
 * A debug target of one engine connection. engineIsWaiting reads the program the engine client
 * sends and builds its engine; the target then hears the engine's events through the callbacks
 * below, which subclasses override, and ends when the program ends.
 */
public abstract class PDTDebugTarget extends DebugElement implements IPDTDebugTarget, IDebugEngineEventListener, IProcessEventListener
{
	/** Not a defined marker type, so the breakpoints' markers are neither persisted nor restored. */
	private static final String BREAKPOINT_MARKER = "daas.standin.breakpointMarker"; //$NON-NLS-1$
	private static final List<IEPDCFormatter2> fFormatters = new CopyOnWriteArrayList<>();

	private final ILaunch fLaunch;
	private final PICLAbstractStartupInfo fStartupInfo;
	private final int fKey;
	private final Map<String, Object> fProperties = new ConcurrentHashMap<>();
	private final List<IPDTDebugTracer> fTracers = new CopyOnWriteArrayList<>();
	/** The formatters that started a session for this target, and the streams they gave. */
	private final List<IEPDCFormatter2> fSessions = new CopyOnWriteArrayList<>();
	private final List<OutputStream> fStreams = new CopyOnWriteArrayList<>();
	private final PDTDebugElement fModuleParent = new PDTDebugElement(this);
	private final PICLMonitorParent fMonitorParent = new PICLMonitorParent(this);
	private DebugEngine fEngine;

	/** The socket is handed again to engineIsWaiting. */
	public PDTDebugTarget(ILaunch launch, PICLAbstractStartupInfo startupInfo, Socket socket, int key)
	{
		super(null);
		fLaunch = launch;
		fStartupInfo = startupInfo;
		fKey = key;
	}

	/** Every target created afterwards reports to the formatter. */
	public static void addEPDCFormatter(IEPDCFormatter2 formatter)
	{
		fFormatters.add(formatter);
	}

	public void addDebugTracer(IPDTDebugTracer tracer)
	{
		fTracers.add(tracer);
	}

	/**
	 * Reads the program from the waiting engine client and builds the engine, process, thread and
	 * modules; then starts the formatters' sessions and the program, which stops at entry. On a
	 * read failure the target gets no engine and no process.
	 */
	public void engineIsWaiting(Socket socket)
	{
		try
		{
			fEngine = new DebugEngine(this, socket);
		}
		catch (IOException e)
		{
			PDTCoreUtils.logError(e);
			return;
		}
		for (Module module : fEngine.getProcess().getModules(true))
		{
			fModuleParent.fChildren.add(new PICLModule(this, module));
		}
		for (IEPDCFormatter2 formatter : fFormatters)
		{
			if (formatter.isEnabled())
			{
				fSessions.add(formatter);
				formatter.startSession(this);
				OutputStream stream = formatter.getOutputStream(this);
				if (stream != null)
				{
					fStreams.add(stream);
				}
			}
		}
		fEngine.start();
	}

	/** Writes a line of engine traffic to the formatters' streams. */
	public synchronized void trace(String line)
	{
		byte[] bytes = (line + System.lineSeparator()).getBytes(StandardCharsets.UTF_8);
		for (OutputStream stream : fStreams)
		{
			try
			{
				stream.write(bytes);
				stream.flush();
			}
			catch (IOException e)
			{
				// A stream its formatter closed only loses its trace.
			}
		}
	}

	/** Hands a thread action to the tracers, before the program runs it. */
	public void threadAction(DebuggeeThread thread, short action)
	{
		for (IPDTDebugTracer tracer : fTracers)
		{
			tracer.traceThreadAction(thread, action);
		}
	}

	@Override
	public DebugEngine getDebugEngine()
	{
		return fEngine;
	}

	public EPDC_EngineSession getEngineSession()
	{
		return fEngine == null ? null : fEngine.getEngineSession();
	}

	public PICLAbstractStartupInfo getStartupInfo()
	{
		return fStartupInfo;
	}

	@Override
	public String getId()
	{
		return String.valueOf(fKey);
	}

	@Override
	public int getKey()
	{
		return fKey;
	}

	/** Unique per target, so that each target's breakpoints are its own. */
	@Override
	public String getModelIdentifier()
	{
		return "daas.standin.target" + fKey; //$NON-NLS-1$
	}

	@Override
	public PDTDebugTarget getDebugTarget()
	{
		return this;
	}

	@Override
	public ILaunch getLaunch()
	{
		return fLaunch;
	}

	public Object getProperty(String key)
	{
		return fProperties.get(key);
	}

	/** A null value removes the property. */
	public void setProperty(String key, Object value)
	{
		if (value == null)
		{
			fProperties.remove(key);
		}
		else
		{
			fProperties.put(key, value);
		}
	}

	@Override
	public IProcess getProcess()
	{
		return fEngine == null ? null : fEngine.getProcess();
	}

	@Override
	public String getName()
	{
		return fEngine == null ? getId() : fEngine.getProcess().getLabel();
	}

	@Override
	public IThread[] getThreads()
	{
		return getCurrentThread() == null ? new IThread[0] : new IThread[] { getCurrentThread() };
	}

	@Override
	public boolean hasThreads()
	{
		return getThreads().length > 0;
	}

	/** The program's one thread, until it ends. */
	@Override
	public DebuggeeThread getCurrentThread()
	{
		return fEngine == null || isTerminated() ? null : fEngine.getThread();
	}

	public DebuggeeThread getStoppingThread()
	{
		return getCurrentThread();
	}

	/** An ABEND stop is resumed like any other stop. */
	public boolean isExceptionBeingHandled()
	{
		return false;
	}

	/** Its children are the PICLModules, one per module. */
	public PDTDebugElement getModuleParent()
	{
		return fModuleParent;
	}

	public PICLMonitorParent getMonitorParent()
	{
		return fMonitorParent;
	}

	public IBreakpointManager getBreakpointManager()
	{
		return DebugPlugin.getDefault().getBreakpointManager();
	}

	private Program program()
	{
		return fEngine.getProgram();
	}

	/** The index of the first file whose module is named one of the names, ignoring case; else -1. */
	private int fileIndex(String... names)
	{
		Module[] modules = fEngine.getProcess().getModules(true);
		for (int file = 0; file < modules.length; file++)
		{
			for (String name : names)
			{
				if (modules[file].getName().equalsIgnoreCase(name))
				{
					return file;
				}
			}
		}
		return -1;
	}

	/** Registers the breakpoint with the breakpoint manager and reports it to the process's listeners. */
	private void add(Breakpoint breakpoint) throws EngineRequestException
	{
		trace("-> " + breakpoint.getClass().getSimpleName()); //$NON-NLS-1$
		try
		{
			breakpoint.setMarker(ResourcesPlugin.getWorkspace().getRoot().createMarker(BREAKPOINT_MARKER));
			getBreakpointManager().addBreakpoint(breakpoint);
		}
		catch (CoreException e)
		{
			throw new EngineRequestException(e.getMessage());
		}
		fEngine.fireProcessEvent(new BreakpointAddedEvent(breakpoint), IProcessEventListener::breakpointAdded);
	}

	/**
	 * Sets a breakpoint at the line of the file that the file name, part or module names. When
	 * none is found the breakpoint stays deferred, and never stops.
	 */
	public void createDeferredLineBreakpoint(boolean enabled, int type, String line, String module, String part, String fileName,
			OptionalBreakpointData data, EPDC_Request.EProperty property) throws EngineRequestException
	{
		int lineNumber;
		try
		{
			lineNumber = Integer.parseInt(line);
		}
		catch (NumberFormatException e)
		{
			throw new EngineRequestException("Not a line number: " + line); //$NON-NLS-1$
		}
		int file = fileIndex(fileName, part, module);
		int id = file < 0 ? -1 : program().addLineBreakpoint(file, lineNumber, data.fCondition, data.fToValue);
		Location location = file < 0 ? null : new Location(fEngine.getViewFile(file), lineNumber);
		add(new PICLLineBreakpoint(this, id, data.fCondition, data.fToValue, property, location, fileName));
	}

	/**
	 * Sets a breakpoint at the entry of the routine when the module (null or "*" for any) holds it;
	 * a routine that no file holds is refused.
	 */
	public void createDeferredEntryBreakpoint(boolean enabled, String module, String part, String function, boolean deferred,
			OptionalBreakpointData data, EPDC_Request.EProperty property) throws EngineRequestException
	{
		for (Program.Routine routine : program().getRoutines())
		{
			if (routine.name.equalsIgnoreCase(function))
			{
				if (module == null || "*".equals(module) || fileIndex(module, part) == routine.file) //$NON-NLS-1$
				{
					int id = program().addEntryBreakpoint(routine.name, data.fCondition, data.fToValue);
					add(new PICLEntryBreakpoint(this, id, data.fCondition, data.fToValue, property, routine.name));
				}
				return;
			}
		}
		throw new EngineRequestException("No routine is named " + function); //$NON-NLS-1$
	}

	public void createEntryBreakpoint(boolean enabled, Function function, boolean deferred, OptionalBreakpointData data)
			throws EngineRequestException
	{
		createDeferredEntryBreakpoint(enabled, null, null, function.getName(), deferred, data, null);
	}

	/** Stops after a statement changes the variable, GRP.FIELD or %Rn that the expression names. */
	public void createWatchBreakpoint(boolean enabled, String expression, int byteCount, OptionalBreakpointData data,
			EPDC_Request.EProperty property, EStdView view, String fileName, String moduleName, String partName, String unused)
			throws EngineRequestException
	{
		int id = program().addWatchBreakpoint(expression, data.fCondition, data.fToValue);
		add(new PICLWatchBreakpoint(this, id, data.fCondition, data.fToValue, property));
	}

	/** Removes the breakpoint from the breakpoint manager, which deletes it from the engine. */
	public void removeBreakpoint(IBreakpoint breakpoint) throws CoreException
	{
		trace("-> delete breakpoint"); //$NON-NLS-1$
		getBreakpointManager().removeBreakpoint(breakpoint, true);
	}

	@Override
	public boolean supportsBreakpoint(IBreakpoint breakpoint)
	{
		return getModelIdentifier().equals(breakpoint.getModelIdentifier());
	}

	/** Breakpoints are set through the create methods, not through the breakpoint manager. */
	@Override
	public void breakpointAdded(IBreakpoint breakpoint)
	{
	}

	@Override
	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta)
	{
	}

	@Override
	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta)
	{
	}

	@Override
	public boolean canTerminate()
	{
		return fEngine != null && !isTerminated();
	}

	@Override
	public boolean isTerminated()
	{
		return fEngine != null && program().isEnded();
	}

	/** Ends the program and returns once it has ended (at most 5 seconds), as an engine answers the request. */
	@Override
	public void terminate() throws DebugException
	{
		if (canTerminate())
		{
			trace("-> terminate"); //$NON-NLS-1$
			fEngine.terminate();
			for (int i = 0; i < 100 && !isTerminated(); i++)
			{
				try
				{
					Thread.sleep(50);
				}
				catch (InterruptedException e)
				{
					break;
				}
			}
		}
	}

	@Override
	public boolean canDisconnect()
	{
		return canTerminate();
	}

	/** Detaches the debugger: the program runs on to its end without stopping again. */
	@Override
	public void disconnect()
	{
		trace("-> disconnect"); //$NON-NLS-1$
		fEngine.fDetached = true;
		fEngine.fireProcessEvent(new ProcessDetachedEvent(), IProcessEventListener::processDetached);
		fEngine.getThread().resume();
	}

	@Override
	public boolean isDisconnected()
	{
		return fEngine != null && fEngine.fDetached;
	}

	@Override
	public boolean canResume()
	{
		return getCurrentThread() != null && getCurrentThread().canResume();
	}

	@Override
	public boolean canSuspend()
	{
		return getCurrentThread() != null && getCurrentThread().canSuspend();
	}

	@Override
	public boolean isSuspended()
	{
		return getCurrentThread() != null && getCurrentThread().isSuspended();
	}

	@Override
	public void resume()
	{
		if (canResume())
		{
			getCurrentThread().resume();
		}
	}

	@Override
	public void suspend()
	{
		if (canSuspend())
		{
			getCurrentThread().suspend();
		}
	}

	@Override
	public boolean supportsStorageRetrieval()
	{
		return false;
	}

	@Override
	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException
	{
		notSupported("The engine has no storage to read", null); //$NON-NLS-1$
		return null;
	}

	/**
	 * Called once when the program ended: ends the formatters' sessions and deletes the target's
	 * breakpoints. Subclasses release their own resources first.
	 */
	protected void doCleanupDetails()
	{
		for (IEPDCFormatter2 formatter : fSessions)
		{
			formatter.endSession(this);
		}
		fStreams.clear();
		try
		{
			getBreakpointManager().removeBreakpoints(getBreakpointManager().getBreakpoints(getModelIdentifier()), true);
		}
		catch (CoreException e)
		{
			PDTCoreUtils.logError(e);
		}
	}

	// The engine's events. Subclasses override them and call these first.

	@Override
	public void processAdded(ProcessAddedEvent event)
	{
	}

	@Override
	public void debugEngineTerminated(DebugEngineTerminatedEvent event)
	{
		doCleanupDetails();
	}

	@Override
	public void commandLogResponse(DebugEngineCommandLogResponseEvent event)
	{
	}

	@Override
	public void errorOccurred(ErrorOccurredEvent event)
	{
	}

	@Override
	public void messageReceived(MessageReceivedEvent event)
	{
	}

	@Override
	public void modelStateChanged(ModelStateReadyEvent event)
	{
	}

	@Override
	public void threadAdded(ThreadAddedEvent event)
	{
	}

	public void threadChanged(ThreadChangedEvent event)
	{
	}

	public void threadStopped(ThreadStoppedEvent event)
	{
	}

	public void threadEnded(ThreadEndedEvent event)
	{
	}

	@Override
	public void processEnded(ProcessEndedEvent event)
	{
	}

	@Override
	public void processDetached(ProcessDetachedEvent event)
	{
	}

	@Override
	public void processStopped(ProcessStoppedEvent event)
	{
	}

	@Override
	public void programOutput(ProcessPgmOutput event)
	{
	}

	@Override
	public void programError(ProcessPgmError event)
	{
	}

	@Override
	public void moduleAdded(ModuleAddedEvent event)
	{
	}

	@Override
	public void expressionAdded(ExpressionAddedEvent event)
	{
	}

	@Override
	public void breakpointAdded(BreakpointAddedEvent event)
	{
	}

	public void breakpointChanged(BreakpointChangedEvent event)
	{
	}

	public void breakpointDeleted(BreakpointDeletedEvent event)
	{
	}
}
