// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;

import daas.standin.Program;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;

/**
 * The program's one thread. Each action is traced to the target's tracers before the program
 * runs it, so the stop it causes can be told apart: 1 step into, 2 step over, 3 step return,
 * 7 goto; run and halt use codes no tracer lists.
 */
public class DebuggeeThread extends PDTDebugElement implements IThread
{
	private static final short STEP_INTO = 1;
	private static final short STEP_OVER = 2;
	private static final short STEP_RETURN = 3;
	private static final short RUN = 4;
	private static final short HALT = 5;
	private static final short GOTO = 7;

	private final DebugEngine fEngine;
	/** The frames of the last stop, top first. */
	private volatile StackFrame[] fFrames = new StackFrame[0];
	private volatile boolean fSuspended;

	DebuggeeThread(DebugEngine engine)
	{
		super(engine.fTarget);
		fEngine = engine;
	}

	/** Not 0, which means no thread. */
	public int getId()
	{
		return 1;
	}

	public String getLabel()
	{
		return "Thread " + getId(); //$NON-NLS-1$
	}

	@Override
	public String getName()
	{
		return getLabel();
	}

	public DebuggeeProcess getProcess()
	{
		return fEngine.fProcess;
	}

	/** Called on the program's thread when it stopped. */
	void stopped()
	{
		fFrames = fEngine.fProgram.getFrames().stream().map(frame -> new StackFrame(this, frame)).toArray(StackFrame[]::new);
		fSuspended = true;
	}

	void ended()
	{
		fSuspended = false;
		fFrames = new StackFrame[0];
	}

	/**
	 * The frame a location names: the top-most at its file and line, else the top-most in its
	 * file, else the top frame; null while running.
	 */
	StackFrame frameAt(Location location)
	{
		IStackFrame[] frames = getStackFrames();
		for (int pass = 0; location != null && pass < 2; pass++)
		{
			for (IStackFrame frame : frames)
			{
				StackFrame stackFrame = (StackFrame) frame;
				if (stackFrame.getViewFile() == location.getViewFile() && (pass == 1 || stackFrame.getLineNumber() == location.getLineNumber()))
				{
					return stackFrame;
				}
			}
		}
		return frames.length == 0 ? null : (StackFrame) frames[0];
	}

	@Override
	public IStackFrame[] getStackFrames()
	{
		return fSuspended ? fFrames : new IStackFrame[0];
	}

	@Override
	public boolean hasStackFrames()
	{
		return getStackFrames().length > 0;
	}

	@Override
	public IStackFrame getTopStackFrame()
	{
		return frameAt(null);
	}

	/** The frames are those of the last stop, as the thread's stack is followed. */
	public boolean isMonitoringStack()
	{
		return true;
	}

	@Override
	public int getPriority()
	{
		return 0;
	}

	@Override
	public IBreakpoint[] getBreakpoints()
	{
		return new IBreakpoint[0];
	}

	public boolean isDisabled()
	{
		return false;
	}

	@Override
	public boolean isSuspended()
	{
		return fSuspended;
	}

	@Override
	public boolean canResume()
	{
		return fSuspended;
	}

	@Override
	public boolean canSuspend()
	{
		return !fSuspended && !isTerminated();
	}

	@Override
	public boolean canStepInto()
	{
		return fSuspended;
	}

	@Override
	public boolean canStepOver()
	{
		return fSuspended;
	}

	@Override
	public boolean canStepReturn()
	{
		return fSuspended;
	}

	public boolean canJumpToLocation()
	{
		return fSuspended;
	}

	/** The engine cannot skip a statement. */
	public boolean canSkipNext()
	{
		return false;
	}

	@Override
	public boolean isStepping()
	{
		return false;
	}

	@Override
	public void resume()
	{
		act(RUN, "run"); //$NON-NLS-1$
		fEngine.fProgram.resume();
	}

	@Override
	public void suspend()
	{
		act(HALT, "halt"); //$NON-NLS-1$
		fEngine.fProgram.halt();
	}

	@Override
	public void stepInto()
	{
		act(STEP_INTO, "step into"); //$NON-NLS-1$
		fEngine.fProgram.stepInto();
	}

	@Override
	public void stepOver()
	{
		act(STEP_OVER, "step over"); //$NON-NLS-1$
		fEngine.fProgram.stepOver();
	}

	@Override
	public void stepReturn()
	{
		act(STEP_RETURN, "step return"); //$NON-NLS-1$
		fEngine.fProgram.stepReturn();
	}

	/** Traces the action that the program runs next; the stop it causes comes later. */
	private void act(short action, String request)
	{
		fEngine.fTarget.threadAction(this, action);
		fEngine.fTarget.trace("-> " + request); //$NON-NLS-1$
		fSuspended = false;
	}

	/** The top frame continues at the location's line. */
	public void jumpToLocation(Location location) throws EngineRequestException
	{
		act(GOTO, "goto"); //$NON-NLS-1$
		try
		{
			fEngine.fProgram.jump(location.getLineNumber());
		}
		catch (Program.ProgramException e)
		{
			fSuspended = true;
			throw new EngineRequestException(e.getMessage());
		}
	}

	public void stepSkipNext() throws EngineRequestUnsupportedException
	{
		throw new EngineRequestUnsupportedException("The engine cannot skip a statement"); //$NON-NLS-1$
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

	/** The frame's locals, as the enabled local filters leave them; none for a frame without one. */
	public ExprNodeBase[] getLocals(StackFrame frame)
	{
		fEngine.fTarget.trace("-> locals"); //$NON-NLS-1$
		if (frame.fFrame == null || !fSuspended)
		{
			return new ExprNodeBase[0];
		}
		return fEngine.fProgram.getLocals(frame.fFrame).keySet().stream().map(name -> new ExprNode(frame, null, name, name)).toArray(ExprNodeBase[]::new);
	}

	/** Evaluates the expression in the frame the location names; the result is the root child. */
	public ExpressionBase evaluateExpression(Location location, String expression, int type, int options, boolean temporary)
			throws EngineRequestException
	{
		fEngine.fTarget.trace("-> evaluate " + expression); //$NON-NLS-1$
		ExpressionBase result = new ExpressionBase(this, location, expression);
		try
		{
			result.getRootNode().value();
		}
		catch (Program.ProgramException e)
		{
			throw new EngineRequestException(e.getMessage());
		}
		return result;
	}

	/** Adds the expression to the target's monitors; it is evaluated again each time it is read. */
	public void monitorExpression(Location location, String expression) throws EngineRequestException
	{
		((PDTDebugTarget) getDebugTarget()).getMonitorParent().add(evaluateExpression(location, expression, 1, 0, false).getRootNode());
	}
}
