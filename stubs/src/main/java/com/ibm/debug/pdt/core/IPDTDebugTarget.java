// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.core;

import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IDebugTarget;

/** A debug target that talks to a debug engine. */
public interface IPDTDebugTarget extends IDebugTarget
{
	DebugEngine getDebugEngine();

	/** The thread that last stopped, or null. */
	DebuggeeThread getCurrentThread();

	/** Usable as a folder and file name. */
	String getId();

	/** The daemon's key for the engine connection. */
	int getKey();

	/** The folder that holds this target's view files. */
	IFolder getViewFileCache() throws CoreException;
}
