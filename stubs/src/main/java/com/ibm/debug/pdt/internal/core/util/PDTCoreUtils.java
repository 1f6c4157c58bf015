// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.util;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;

/** Helpers for the debug core's callers. */
public class PDTCoreUtils
{
	public static boolean isEmpty(String s)
	{
		return s == null || s.isEmpty();
	}

	/** Replaces every character that is not a letter, digit, '.', '_' or '-' with '_'. */
	public static String getValidFileNameOldEscape(String s)
	{
		return s == null ? null : s.replaceAll("[^A-Za-z0-9._-]", "_"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static void logError(Exception e)
	{
		ILog.of(PDTCoreUtils.class).error(e.getMessage(), e);
	}

	/** source names what logs; the stand-in logs under its own bundle. */
	public static void logString(Object source, String message)
	{
		ILog.of(PDTCoreUtils.class).info(message);
	}

	/** Creates the folder and its missing parent folders. */
	public static void mkDir(IFolder folder) throws CoreException
	{
		if (!folder.exists())
		{
			if (folder.getParent() instanceof IFolder)
			{
				mkDir((IFolder) folder.getParent());
			}
			folder.create(true, true, null);
		}
	}
}
