package com.ibm.debug.pdt.daas.internal.dap.model;

import com.ibm.debug.pdt.daas.internal.dap.DAPItem;

/*
 * Variable Scope Type
 * https://microsoft.github.io/debug-adapter-protocol/specification
 *
 */
public class DAPScope extends DAPItem {
	
	/**
	 * All three keys are always written: name and variablesReference, plus expensive, which the
	 * protocol also requires on a Scope.
	 */
	public DAPScope(String name, int variablesReference, boolean expensive) 
	{
		// Note, 'name' and 'variablesReference' are required
		getAsJsonObject().addProperty("name", name);
		getAsJsonObject().addProperty("variablesReference", variablesReference);
		getAsJsonObject().addProperty("expensive", expensive);
	}

	/*
	 * The number of named variables in this scope. The client can use this
	 * optional information to present the variables in a paged UI and fetch them in
	 * chunks.
	 */
	public void setNamedVariables(int namedVariables) 
	{
		getAsJsonObject().addProperty("namedVariables", namedVariables);
	}
	
	/*
	 * The number of indexed variables in this scope. The client can use this
	 * optional information to present the variables in a paged UI and fetch them in
	 * chunks.
	 */
	public void setIndexedVariables(int indexedVariables) 
	{
		getAsJsonObject().addProperty("indexedVariables", indexedVariables);
	}

	// Optional properties
	/*
	 * The source for this scope.
	 */
	public void setSource(DAPSource source) 
	{
		// Nests the source's JSON object, so a null source throws NullPointerException.
		getAsJsonObject().add("source", source.getAsJsonObject());
	}
	
	/*
	 * The start line of the range covered by this scope.
	 */
	public void setLine(int line) 
	{
		// Sets only the start line. endLine and endColumn are set separately and are not checked
		// against it.
		getAsJsonObject().addProperty("line", line);
	}
	
	/*
	 * Start position of the range covered by the scope. It is measured in UTF-16
	 * code units and the client capability 'columnsStartAt1' determines whether it
	 * is 0- or 1-based.
	 */
	public void setColumn(int column) 
	{
		getAsJsonObject().addProperty("column", column);
	}
	
	/*
	 * The end line of the range covered by this scope.
	 */
	public void setEndLine(int endLine) 
	{
		getAsJsonObject().addProperty("endLine", endLine);
	}

	/*
	 * End position of the range covered by the scope. It is measured in UTF-16
	 * code units and the client capability 'columnsStartAt1' determines whether it
	 * is 0- or 1-based.
	 */
	public void setEndColumn(int endColumn) 
	{
		getAsJsonObject().addProperty("endColumn", endColumn);
	}
}
