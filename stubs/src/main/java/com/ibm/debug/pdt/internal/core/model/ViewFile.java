// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.AbstractEditorFile;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;

import java.util.List;

import org.eclipse.debug.core.model.IDebugTarget;

/** The source view of a part: the lines of the file as the engine client sent them. */
public class ViewFile
{
	private final Part fPart;
	private final DebugEngine fEngine;
	private final String fFileName;
	private final List<String> fLines;

	ViewFile(Part part, DebugEngine engine, String fileName, List<String> lines)
	{
		fPart = part;
		fEngine = engine;
		fFileName = fileName;
		fLines = lines;
	}

	/** Each part has one view file. */
	public int getId()
	{
		return 1;
	}

	public Part getPart()
	{
		return fPart;
	}

	public IDebugTarget getDebugTarget()
	{
		return fEngine.getDebugTarget();
	}

	public EPDC_EngineSession getEngineSession()
	{
		return fEngine.getEngineSession();
	}

	/** The file name as sent, without directory. */
	public String getFileName()
	{
		return fFileName;
	}

	public String getBaseFileName()
	{
		return fFileName;
	}

	public String getLabel()
	{
		return fFileName;
	}

	/** None: the text is in the lines. */
	public AbstractEditorFile getEditorFile()
	{
		return null;
	}

	/** The text is sent with the program, so it is always there. */
	public boolean isVerified()
	{
		return true;
	}

	public int getPrefixLength()
	{
		return 0;
	}

	public int getNumberOfLines()
	{
		return fLines.size();
	}

	/** Lines first to last, 1-based. */
	public Line[] getLines(int first, int last)
	{
		return fLines.subList(first - 1, last).stream().map(Line::new).toArray(Line[]::new);
	}
}
