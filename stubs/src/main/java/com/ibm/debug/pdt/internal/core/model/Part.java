// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

import daas.standin.Program;

import java.util.ArrayList;
import java.util.List;

/** The one part of a module: its file's view file and routines. */
public class Part
{
	private final Module fModule;
	final ViewFile fViewFile;
	private final List<Function> fFunctions = new ArrayList<>();

	Part(Module module, DebugEngine engine, int file, String fileName)
	{
		fModule = module;
		fViewFile = new ViewFile(this, engine, fileName, engine.fProgram.getLines(file));
		for (Program.Routine routine : engine.fProgram.getRoutines())
		{
			if (routine.file == file)
			{
				fFunctions.add(new Function(routine.name));
			}
		}
	}

	public int getId()
	{
		return fModule.getId();
	}

	public String getName()
	{
		return fModule.getName();
	}

	public Module getModule()
	{
		return fModule;
	}

	public Language getLanguage()
	{
		return Language.STANDIN;
	}

	public Function[] getFunctions()
	{
		return fFunctions.toArray(new Function[0]);
	}
}
