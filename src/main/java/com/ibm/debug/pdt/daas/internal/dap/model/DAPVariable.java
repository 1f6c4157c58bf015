/*
 * Builds the JSON for a DAP variable from plain strings, Eclipse variables, global variables,
 * register groups or registers, all through the string constructor. For ExprNodeBase variables it
 * also sends the child count as namedVariables and, when it can be resolved, the type label as the
 * presentation hint kind. DB2 targets additionally get a positive maximum value length, and the
 * setters add or replace single fields afterwards.
 */
package com.ibm.debug.pdt.daas.internal.dap.model;

import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.IDB2DebugTarget;
import com.ibm.debug.pdt.daas.internal.dap.DAPItem;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.ExprNode;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.core.model.GlobalVariable;
import com.ibm.debug.pdt.internal.core.model.Language;
import com.ibm.debug.pdt.internal.core.model.Type;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IRegister;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IVariable;

/**
 * The DAP Variable object as defined in the DAP spec.
 */
public class DAPVariable extends DAPItem
{
	/**
	 * The name also serves as the evaluateName, which setEvaluateName can later replace; a
	 * variablesReference of 0 tells the client the variable has no children.
	 */
	public DAPVariable(String name, String value, int variablesReference)
	{
		getAsJsonObject().addProperty("name", name);
		getAsJsonObject().addProperty("evaluateName", name);
		getAsJsonObject().addProperty("value", value);
		getAsJsonObject().addProperty("variablesReference", variablesReference);
		
	}

	public DAPVariable(IVariable variable, int variablesReference) throws DebugException
	{
		this(variable.getName(), variable.getValue().getValueString(), variablesReference);
		setType(variable.getReferenceTypeName());
		if(variable instanceof ExprNodeBase) {
			setNamedVariables((((ExprNodeBase)variable).getNumChildren()));
			
			//Adding a variable's kind to the formatted DAP variable
			String kind = getVariableKind((ExprNodeBase) variable);
			if (kind != null) {
				DAPVariablePresentationHint presentationHint = new DAPVariablePresentationHint();
				presentationHint.setKind(kind);
				setPresentationHint(presentationHint);
			}
		}
		
		// Setting the max char limit for db2 variable
		if (variable.getDebugTarget() instanceof IDB2DebugTarget) {
			if(variable instanceof ExprNode) {
				int maxVarLength = ((ExprNode) variable).getValueMaxLength();
				// Only positive lengths are sent; a length of 0 or below leaves maximumLength out.
				if (maxVarLength > 0) {
					setMaxVarLength(maxVarLength);
				}
			}
		}
	}

	/**
	 * Returns null unless the language id is non-zero, the session asked for variable types, the
	 * engine knows the language and the type index resolves; otherwise it returns the type's
	 * label. The debug target must be a PDTDebugTarget that also implements IDAASDebugTarget, or
	 * the casts fail.
	 */
	private String getVariableKind(ExprNodeBase variable) {
		String kind=null;
		int langId = variable.getLanguageID();
		int typeIndex = variable.getTypeIndex();
		//The kind is set only if the language id is valid
		// Also kind is set only if the session has requested the type information of the variables
		if (langId != 0 ) {
			PDTDebugTarget dt = (PDTDebugTarget) variable.getDebugTarget();
			if(((IDAASDebugTarget)dt).getDAPSession().isGetVarTypes()) {
				Language lang = dt.getDebugEngine().getLanguageInfo(langId);
				if (lang != null) {
					try {
						Type varType = lang.getType(typeIndex);
						
						kind = (varType == null) ? null : varType.getLabel();
								
					}
					catch (NullPointerException e) {
						kind = null;
					}
				}
			}
		}
		
		return kind;
	}

	public DAPVariable(GlobalVariable globalVariable, String value)
	{
		this(globalVariable.getName(), value, 0);
	}
	
	public DAPVariable(IRegisterGroup registerGroup, int groupReference) throws DebugException
	{
		// A register group has no value of its own; groupReference lets the client expand it into
		// its registers.
		this(registerGroup.getName(), "", groupReference);
	}

	public DAPVariable(IRegister register) throws DebugException
	{
		this(register.getName(), register.getValue().getValueString(), 0);
	}

	public void setType(String type)
	{
		getAsJsonObject().addProperty("type", type);
	}
	
	public void setPresentationHint(DAPVariablePresentationHint hint)
	{
		getAsJsonObject().add("presentationHint", hint.getAsJsonObject());
	}
	
	public void setEvaluateName(String evaluateName)
	{
		getAsJsonObject().addProperty("evaluateName", evaluateName);
	}
	
	public void setNamedVariables(int numOfVars)
	{
		getAsJsonObject().addProperty("namedVariables", numOfVars);
	}
	
	public void setIndexedVariables(int indexedVariables)
	{
		getAsJsonObject().addProperty("indexedVariables", indexedVariables);
	}
	
	private void setMaxVarLength(int maxLength) {
		getAsJsonObject().addProperty("maximumLength", maxLength);
	}
}
