// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IDebugTarget;

/** An element of a debug target's model; a parent holds its children. */
public class PDTDebugElement extends DebugElement
{
	protected final List<PDTDebugElement> fChildren = new CopyOnWriteArrayList<>();

	public PDTDebugElement(IDebugTarget target)
	{
		super(target);
	}

	@Override
	public String getModelIdentifier()
	{
		return getDebugTarget().getModelIdentifier();
	}

	public PDTDebugElement[] getChildren()
	{
		return fChildren.toArray(new PDTDebugElement[0]);
	}

	/** The stand-in expands nothing lazily, so this is getChildren. */
	public PDTDebugElement[] getChildrenNoExpand()
	{
		return getChildren();
	}

	public boolean hasChildren()
	{
		return getChildren().length > 0;
	}
}
