// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;

import org.eclipse.debug.core.model.IRegister;
import org.eclipse.debug.core.model.IRegisterGroup;

/** The registers R0 to R15 of a frame. */
public class RegisterGroup extends PDTDebugElement implements IRegisterGroup
{
	private final StackFrame fFrame;

	RegisterGroup(StackFrame frame)
	{
		super(frame.getDebugTarget());
		fFrame = frame;
	}

	@Override
	public String getName()
	{
		return "R0-R15"; //$NON-NLS-1$
	}

	@Override
	public IRegister[] getRegisters()
	{
		return ((PDTDebugTarget) getDebugTarget()).getDebugEngine().fProgram.getRegisters(fFrame.fFrame).keySet().stream()
				.map(name -> new Register(this, fFrame, name)).toArray(IRegister[]::new);
	}

	@Override
	public boolean hasRegisters()
	{
		return true;
	}
}
