// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;

import daas.standin.Program;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;

/** A frame of the last stop; its id is the program's frame id. Run control acts on its thread. */
public class StackFrame extends PDTDebugElement implements IStackFrame
{
	private final DebuggeeThread fThread;
	/** The program's frame, or null for a frame that stands in for a missing one. */
	final Program.Frame fFrame;

	protected StackFrame(DebuggeeThread thread, Program.Frame frame)
	{
		super(thread.getDebugTarget());
		fThread = thread;
		fFrame = frame;
	}

	public int getId()
	{
		return fFrame == null ? 0 : fFrame.id;
	}

	/** The routine's name. */
	public String getLabel()
	{
		return fFrame == null ? "" : fFrame.routine; //$NON-NLS-1$
	}

	@Override
	public String getName()
	{
		return getLabel();
	}

	/** 1-based. */
	@Override
	public int getLineNumber()
	{
		return fFrame == null ? 0 : fFrame.line;
	}

	public ViewFile getViewFile()
	{
		return fFrame == null ? null : ((PDTDebugTarget) getDebugTarget()).getDebugEngine().getViewFile(fFrame.file);
	}

	public Location getLocation()
	{
		return new Location(getViewFile(), getLineNumber());
	}

	@Override
	public IThread getThread()
	{
		return fThread;
	}

	@Override
	public IVariable[] getVariables()
	{
		return fThread.getLocals(this);
	}

	@Override
	public boolean hasVariables()
	{
		return getVariables().length > 0;
	}

	@Override
	public IRegisterGroup[] getRegisterGroups()
	{
		return fFrame == null ? new IRegisterGroup[0] : new IRegisterGroup[] { new RegisterGroup(this) };
	}

	@Override
	public boolean hasRegisterGroups()
	{
		return fFrame != null;
	}

	@Override
	public int getCharStart()
	{
		return -1;
	}

	@Override
	public int getCharEnd()
	{
		return -1;
	}

	@Override
	public boolean canStepInto() { return fThread.canStepInto(); }

	@Override
	public boolean canStepOver() { return fThread.canStepOver(); }

	@Override
	public boolean canStepReturn() { return fThread.canStepReturn(); }

	@Override
	public boolean isStepping() { return fThread.isStepping(); }

	@Override
	public void stepInto() { fThread.stepInto(); }

	@Override
	public void stepOver() { fThread.stepOver(); }

	@Override
	public void stepReturn() { fThread.stepReturn(); }

	@Override
	public boolean canResume() { return fThread.canResume(); }

	@Override
	public boolean canSuspend() { return fThread.canSuspend(); }

	@Override
	public boolean isSuspended() { return fThread.isSuspended(); }

	@Override
	public void resume() { fThread.resume(); }

	@Override
	public void suspend() { fThread.suspend(); }

	@Override
	public boolean canTerminate() { return fThread.canTerminate(); }

	@Override
	public boolean isTerminated() { return fThread.isTerminated(); }

	@Override
	public void terminate() throws DebugException { fThread.terminate(); }
}
