package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.DAPUtils;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPSetExpressionArguments;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLMonitorParent;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.core.model.ExpressionBase;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.StackFrame;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;

public class DAPSetExpressionRequest extends AbstractDAPRequestWithFrameIDArguments {
	
	/**
	 * Constructor for {@link DAPSetExpressionRequest}
	 * 
	 * @param object     An incoming set expression request as a {@link JsonObject}
	 * @param dapSession the session of the active daas debug adapter
	 */
	DAPSetExpressionRequest(JsonObject object, DAPSession dapSession) {
		super(object, dapSession, true);
	}
	
	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
		return IDAPConstants.DAP_COMMAND_TYPE.SET_EXPRESSION;
	}
	
	@Override
	public DAPSetExpressionArguments getArguments() {
		return (DAPSetExpressionArguments) super.getArguments();
	}
	
	/**
	 * Sets the value of a matching monitored variable, or otherwise evaluates the
	 * expression in the frame and sets the value of its root node.
	 */
	@Override
	protected DAPResponse getResponse(IDAASDebugTarget target, DebuggeeThread thread, StackFrame frame) throws DebugException, EngineRequestException {
		
		String expression = getArguments().getExpression();
		String value = getArguments().getValue();
		int lineNum = frame.getLineNumber();
		Location loc = new Location(frame.getViewFile(), lineNum);
		
		// Monitored expressions are tried first, matched by exact, case-sensitive name. The first
		// match gets the value and ends the search. The cast requires a PDT target.
		PICLMonitorParent parent = ((PDTDebugTarget) target).getMonitorParent();
		PDTDebugElement[] children = parent.getChildren();
		for (PDTDebugElement monitor : children) {
			if (monitor instanceof IVariable && ((IVariable) monitor).getName().equals(expression)) {
				((IVariable) monitor).setValue(value);
				// The value is read back after setting, so the response shows it as the engine now
				// holds it.
				String result = DAPUtils.getVariableValue((IVariable) monitor);
				return DAPResponse.getResponse(this, fDapSession, result);
			}
		}
		
		// With no matching monitor, the expression is evaluated at the frame's current line and
		// its root node receives the value.
		ExpressionBase evaluatedExpression = thread.evaluateExpression(loc, expression, 0, 0, false);
		ExprNodeBase rootNode = evaluatedExpression.getRootNode();
		String result;
		try
		{
			rootNode.setValue(getArguments().getValue());
			result = DAPUtils.getVariableValue(rootNode);
		}
		finally
		{
			// The evaluated expression is removed after its value has been read back for the
			// response, and also when the engine rejects the value.
			evaluatedExpression.remove();
		}
		return DAPResponse.getResponse(this, fDapSession, result);
	}
	
}
