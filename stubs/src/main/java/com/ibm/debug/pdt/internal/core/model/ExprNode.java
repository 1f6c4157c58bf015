// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** A node with a value of its own. */
public class ExprNode extends ExprNodeBase
{
	ExprNode(StackFrame frame, ExpressionBase expression, String name, String path)
	{
		super(frame, expression, name, path);
	}

	/** The stand-in's values have no maximum length. */
	public int getValueMaxLength()
	{
		return 0;
	}
}
