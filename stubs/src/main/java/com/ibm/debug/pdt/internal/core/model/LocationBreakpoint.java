// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;

/** A breakpoint at a location; it has none while deferred. */
public abstract class LocationBreakpoint extends Breakpoint
{
	private final Location fLocation;

	protected LocationBreakpoint(PDTDebugTarget target, int engineId, String condition, int hitCount,
			EPDC_Request.EProperty property, Location location)
	{
		super(target, engineId, condition, hitCount, property);
		fLocation = location;
	}

	public ViewInformation getViewInformation()
	{
		return fLocation == null ? null : new ViewInformation();
	}

	public Location getLocationWithinView(ViewInformation view)
	{
		return fLocation;
	}
}
