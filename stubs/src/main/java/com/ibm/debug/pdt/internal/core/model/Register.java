// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

import org.eclipse.debug.core.model.IRegister;
import org.eclipse.debug.core.model.IRegisterGroup;

/** A register of a frame; the program names it %Rn. */
public class Register extends ExprNodeBase implements IRegister
{
	private final RegisterGroup fGroup;

	Register(RegisterGroup group, StackFrame frame, String name)
	{
		super(frame, null, name, '%' + name);
		fGroup = group;
	}

	@Override
	public IRegisterGroup getRegisterGroup()
	{
		return fGroup;
	}
}
