// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** A module of the program: one per file sent by the engine client, with one part. */
public class Module
{
	private final int fId;
	private final String fName;
	private final String fQualifiedName;
	final Part fPart;

	Module(DebugEngine engine, int file)
	{
		String sent = engine.fProgram.getFileName(file);
		String base = sent.substring(Math.max(sent.lastIndexOf('/'), sent.lastIndexOf('\\')) + 1);
		fId = file + 1;
		fName = base.lastIndexOf('.') > 0 ? base.substring(0, base.lastIndexOf('.')) : base;
		fQualifiedName = sent.substring(0, sent.length() - base.length() + fName.length());
		fPart = new Part(this, engine, file, base);
	}

	public int getId()
	{
		return fId;
	}

	/** The file name without directory and extension. */
	public String getName()
	{
		return fName;
	}

	public String getLabel()
	{
		return fName;
	}

	/** The file name as sent, without its extension. */
	public String getQualifiedName()
	{
		return fQualifiedName;
	}

	public String getInformationalMsg()
	{
		return null;
	}

	public Part[] getParts()
	{
		return new Part[] { fPart };
	}
}
