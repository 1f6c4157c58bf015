// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/** A view file's text in a workspace file. The stand-in has none: its view files keep their lines. */
public abstract class AbstractEditorFile
{
	public abstract IFile getFile() throws CoreException;
}
