// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

import daas.standin.Program;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;

import org.eclipse.core.runtime.CoreException;

/**
 * A breakpoint of a target, set in its engine, also an IBreakpoint of the platform's breakpoint
 * manager. Deleting it removes it from the engine.
 */
public abstract class Breakpoint extends org.eclipse.debug.core.model.Breakpoint
{
	private final PDTDebugTarget fTarget;
	/** The engine's id, or -1 while deferred: nothing it names was found in the program. */
	final int fEngineId;
	private final String fCondition;
	final int fHitCount;
	private final EPDC_Request.EProperty fProperty;

	protected Breakpoint(PDTDebugTarget target, int engineId, String condition, int hitCount, EPDC_Request.EProperty property)
	{
		fTarget = target;
		fEngineId = engineId;
		fCondition = condition;
		fHitCount = hitCount;
		fProperty = property;
	}

	@Override
	public String getModelIdentifier()
	{
		return fTarget.getModelIdentifier();
	}

	public String getConditionalExpression()
	{
		return fCondition;
	}

	/** The value of the property the breakpoint was created with, if it has that key; else null. */
	public Object getProperty(int key)
	{
		return fProperty != null && fProperty.key == key ? fProperty.value : null;
	}

	public boolean isDeferred()
	{
		return fEngineId < 0;
	}

	@Override
	public void delete() throws CoreException
	{
		Program program = fTarget.getDebugEngine().fProgram;
		if (!isDeferred() && !program.isEnded())
		{
			program.removeBreakpoint(fEngineId);
		}
		super.delete();
	}
}
