/*
 * Handles a debug-adapter setVariable request: it reads the variable name, new value and variables
 * reference from the arguments, resolves that reference against the debug target, and writes the
 * value into the matching variable or register. The reference resolves either to a stored object
 * (an expression node or a register group) or to a scope, where only local scopes are searched. On
 * a match, updateVariable sets the value and builds the response. Otherwise fMessage records why
 * and getResponse returns null.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.DAPUtils;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPSetVariableArguments;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPMessage;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.core.model.StackFrame;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IRegister;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.osgi.util.NLS;

public class DAPSetVariableRequest extends AbstractDAPRequestWithDebugTarget
{

	DAPSetVariableRequest(JsonObject requestJson, DAPSession dapSession)
	{
		super(requestJson, dapSession);
	}

	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.SET_VARIABLE;
	}

	@Override
	public DAPSetVariableArguments getArguments()
	{
		return (DAPSetVariableArguments) super.getArguments();
	}

	@Override
	protected DAPResponse getResponse(IDAASDebugTarget dt) throws DebugException, EngineRequestException
	{
		String name = getArguments().getName();
		String value = getArguments().getValue();
		int reference = getArguments().getVariablesReference();
		// A null here does not yet mean failure, because the reference may name a scope rather
		// than a stored variable or register group.
		Object variableOrScope = dt.getVariable(reference);
		if (variableOrScope == null)
		{
			if (!dt.isVariablesReference(reference))
			{
				// determine if the reference is for a local, global or register scope
				if (dt.getScopeFromVariableReference(reference) == IDAPConstants.SCOPE.LOCAL_SCOPE) // local scope
				{
					// The scope reference encodes a frame id. If that frame cannot be found,
					// control falls through to the generic not-found message at the end.
					int frameId = dt.getFrameId(reference);
					StackFrame stackFrame = DAPUtils.getFrame(dt, frameId);
					if (stackFrame != null)
					{
						// The cast assumes every frame reaching this path belongs to a
						// DebuggeeThread.
						DebuggeeThread thread = (DebuggeeThread)stackFrame.getThread();

						ExprNodeBase[] locals = thread.getLocals(stackFrame);
						if (locals != null)
						{
							for (ExprNodeBase local : locals)
							{
								IVariable v = local;
								if (v.getName().equals(name))
								{
									// The first local whose name matches exactly (case-sensitive
									// equals) is updated. Later duplicates are never reached.
									return updateVariable(v, value, 0);
								}
							}
						}
					}
				}
				else if (dt.getScopeFromVariableReference(reference) == IDAPConstants.SCOPE.GLOBAL_SCOPE) // global scope
				{
					// Setting a global is refused with a scope-specific message. Because fMessage
					// is then non-null, the fallback below does not replace it.
					fMessage = new DAPMessage(NLS.bind(Messages.EQARD1034, name), true);
				}
				else if (dt.getScopeFromVariableReference(reference) == IDAPConstants.SCOPE.REGISTERS_SCOPE) // register scope
				{
					fMessage = new DAPMessage(Messages.EQARD1042, true);
				}
			}
		}
		else if (variableOrScope instanceof ExprNodeBase)
		{
			PDTDebugElement[] vars = ((ExprNodeBase) variableOrScope).getChildren();
			for (PDTDebugElement var : vars)
			{
				if (var instanceof IVariable && ((IVariable) var).getName().equals(name))
				{
					return updateVariable((IVariable) var, value, 0);
				}
			}
		}
		else if (variableOrScope instanceof IRegisterGroup)
		{
			IRegister[] registers = ((IRegisterGroup) variableOrScope).getRegisters();
			if (registers != null)
			{
				for (IRegister r : registers)
				{
					if (r.getName().equals(name))
					{
						return updateVariable(r, value, 0);
					}
				}
			}
		}
		// This only fires when no branch set a more specific message, for example an unknown name
		// or a missing frame.
		if (fMessage == null)
		{
			fMessage = new DAPMessage(NLS.bind(Messages.EQARD1033, name, reference));
		}
		// A null response tells the caller the set failed, with the reason carried in fMessage.
		return null;
	}

	/**
	 * Every caller here passes 0 as lazyReference. A DebugException thrown by setValue propagates
	 * out of getResponse.
	 */
	private DAPResponse updateVariable(IVariable variable, String value, int lazyReference) throws DebugException
	{
		variable.setValue(value);
		return DAPResponse.getResponse(this, fDapSession, variable, lazyReference);
	}
}
