// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;

import java.util.Properties;

public class PDTCorePlugin
{
	/** No specialized debug targets exist here, so the caller makes its own. */
	public static IPDTDebugTarget getSpecializedDebugTarget(Object unused, PICLAbstractStartupInfo info, Object unused2, int key, String mode, Properties ccOptions)
	{
		return null;
	}
}
