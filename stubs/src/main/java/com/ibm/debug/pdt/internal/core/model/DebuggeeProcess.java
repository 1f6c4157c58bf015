// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStreamsProxy;

/** The program under debug, with a module per file. */
public class DebuggeeProcess extends PDTDebugElement implements IProcess
{
	private final DebugEngine fEngine;
	private final Module[] fModules;
	final List<IProcessEventListener> fListeners = new CopyOnWriteArrayList<>();
	volatile int fExitValue;

	DebuggeeProcess(DebugEngine engine)
	{
		super(engine.fTarget);
		fEngine = engine;
		fModules = new Module[engine.fProgram.getFileCount()];
		for (int file = 0; file < fModules.length; file++)
		{
			fModules[file] = new Module(engine, file);
		}
		fListeners.add(engine.fTarget);
	}

	/** The main routine's name: the first file's name without its extension. */
	public String getBasePgmProfileName()
	{
		return fEngine.fProgram.getRoutines().get(0).name;
	}

	@Override
	public String getLabel()
	{
		return getBasePgmProfileName();
	}

	/** The engine client does not send its process id. */
	public String getProcessID()
	{
		return ""; //$NON-NLS-1$
	}

	/** All modules are loaded when the program is read. */
	public Module[] getModules(boolean loadedOnly)
	{
		return fModules;
	}

	public void addEventListener(IProcessEventListener listener)
	{
		fListeners.add(listener);
	}

	public void removeListener(IProcessEventListener listener)
	{
		fListeners.remove(listener);
	}

	public boolean isPostMortem()
	{
		return false;
	}

	/** Resumes the program's one thread, when it is stopped. */
	public void run(boolean stepping) throws EngineRequestException
	{
		if (fEngine.fThread.canResume())
		{
			fEngine.fThread.resume();
		}
	}

	@Override
	public IStreamsProxy getStreamsProxy()
	{
		return null;
	}

	/** The stand-in keeps no attributes. */
	@Override
	public void setAttribute(String key, String value)
	{
	}

	@Override
	public String getAttribute(String key)
	{
		return null;
	}

	@Override
	public int getExitValue()
	{
		return fExitValue;
	}

	@Override
	public boolean canTerminate()
	{
		return !isTerminated();
	}

	@Override
	public boolean isTerminated()
	{
		return fEngine.fProgram.isEnded();
	}

	@Override
	public void terminate() throws DebugException
	{
		fEngine.fTarget.terminate();
	}
}
