// Stand-in for the outside debug daemon, which cannot be had here: only what this project's callers use.
package com.ibm.debug.daemon.internal.core;

public class CorePortUtility
{
	/** Parses a comma separated port list; throws NumberFormatException for an entry that is no number. */
	public static Integer[] getPorts(String value)
	{
		String[] parts = value.split(","); //$NON-NLS-1$
		Integer[] ports = new Integer[parts.length];
		for (int i = 0; i < parts.length; i++)
		{
			ports[i] = Integer.valueOf(parts[i].trim());
		}
		return ports;
	}
}
