// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;

/** An expression evaluated at a location; its one child is the node holding its value. */
public class ExpressionBase extends PDTDebugElement
{
	private final DebuggeeThread fThread;
	private final Location fLocation;
	private final ExprNode fRoot;

	ExpressionBase(DebuggeeThread thread, Location location, String expression)
	{
		super(thread.getDebugTarget());
		fThread = thread;
		fLocation = location;
		fRoot = new ExprNode(null, this, expression, expression);
		fChildren.add(fRoot);
	}

	/** The frame the location names at the last stop. */
	StackFrame frame()
	{
		return fThread.frameAt(fLocation);
	}

	public Location getLocation()
	{
		return fLocation;
	}

	public ExprNode getRootNode()
	{
		return fRoot;
	}

	/** The engine keeps nothing for an evaluated expression, so there is nothing to free. */
	public void remove()
	{
	}
}
