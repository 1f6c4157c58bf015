// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;

/** One source line of a view file. */
public class Line
{
	private final String fText;

	Line(String text)
	{
		fText = text;
	}

	public String getTextNoPrefix(int prefixLength, EPDC_EngineSession session)
	{
		return fText.substring(Math.min(prefixLength, fText.length()));
	}
}
