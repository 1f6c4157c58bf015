// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EStdView;

/** A line of a view file. */
public class Location
{
	private final ViewFile fViewFile;
	private final int fLine;

	public Location(ViewFile viewFile, int line)
	{
		fViewFile = viewFile;
		fLine = line;
	}

	public ViewFile getViewFile()
	{
		return fViewFile;
	}

	public int getLineNumber()
	{
		return fLine;
	}

	public Part getPart()
	{
		return fViewFile == null ? null : fViewFile.getPart();
	}

	public EStdView getEStdView()
	{
		return new EStdView();
	}
}
