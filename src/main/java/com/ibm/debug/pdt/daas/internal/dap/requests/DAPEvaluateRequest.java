/*
 * Answers an evaluate request in the context of a stack frame. If the target is not suspended or
 * its program is terminating, the request stops with an error message and no response. If the
 * frame has a verified view file, a watch context first reuses or creates a monitored expression
 * on the target. Any other context, or a watch that finds no monitor, evaluates the text once
 * through the thread, and a single result child becomes the value, the type and, where it applies,
 * a variables reference. In the repl context, text that cannot be evaluated goes to the engine as
 * a console command, and every other failure ends with the EQARD1035 message and a null response.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.DAPUtils;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPEvaluateArguments;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPMessage;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPEvaluateResponse;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLMonitorParent;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExprNode;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.core.model.ExpressionBase;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.StackFrame;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.osgi.util.NLS;

public class DAPEvaluateRequest extends AbstractDAPRequestWithFrameIDArguments
{
	DAPEvaluateRequest(JsonObject requestJson, DAPSession dapSession)
	{
		super(requestJson, dapSession, true);
	}

	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.EVALUATE;
	}

	@Override
	public DAPEvaluateArguments getArguments()
	{
		return (DAPEvaluateArguments)super.getArguments();
	}

	@Override
	protected DAPResponse getResponse(IDAASDebugTarget debugTarget, DebuggeeThread thread,
			StackFrame frame) throws DebugException, EngineRequestException
	{
		//If the target is not suspended or the program is terminating, no response is returned and an error message is set.
		String expression = getArguments().getExpression();

		if (!debugTarget.isSuspended() || debugTarget.getDebugEngine().isProgramTerminating())
		{
			// A message that was recorded earlier is kept and not overwritten.
			if (fMessage==null)
			{
				fMessage = new DAPMessage(NLS.bind(Messages.EQARD1035, expression));
			}
			return null;
		}

		// This stays false on the verified-file path unless evaluation throws, so a null response
		// from that path falls through to the error message at the end.
		boolean tryConsoleCommand = false;
		int lineNum = frame.getLineNumber();

		ViewFile viewfile = frame.getViewFile();
		// Without a verified view file there is no Location to evaluate at, so only repl input can
		// still be handled, as a console command; watch and other contexts end with the error
		// message.
		if (viewfile==null || !viewfile.isVerified())
		{
			tryConsoleCommand = (getArguments().getContext()==DAPEvaluateArguments.EVALUATE_CONTEXT.repl);
		}
		else
		{
			//Line numbers below 1 are evaluated at line 1
			if (lineNum<1) lineNum = 1;

			Location loc = new Location(viewfile, lineNum);
			try
			{
				// Watch evaluations go through the target's monitor list, so repeated watches of
				// the same text in the same file reuse one monitor.
				boolean watch = (getArguments().getContext() == DAPEvaluateArguments.EVALUATE_CONTEXT.watch);
				DAPResponse response = null;
				if (watch)
				{
					ExprNode expNode = getExpression(debugTarget, thread, loc);
					if (expNode!=null)
					{
						// The reference is registered under the hover scope so that the client can
						// ask for the result's children later.
						response = DAPResponse.getResponse(this, fDapSession, DAPUtils.getVariableValue(expNode), getVariablesReference(expNode));
						if (response instanceof DAPEvaluateResponse)
						{
							String type = DAPUtils.getVariableType(expNode);
							if (type != null)
							{
								((DAPEvaluateResponse)response).setType(type);
							}
						}
					}
				}
				// This is reached for every non-watch context, and for a watch when no monitor
				// could be found or created; the last argument is true only outside the watch
				// context.
				if (response == null)
				{
					ExpressionBase expBase = thread.evaluateExpression(loc, expression, 1, 0, !watch);
					PDTDebugElement [] children = expBase.getChildren();
					// Only a single result child becomes a response; zero or several children
					// leave the response null, which leads to the error message below.
					if (children.length==1)
					{
						// Only a child that is an IVariable and has children of its own gets a
						// variables reference; any other child is returned as a plain value with
						// nothing to expand.
						if (children[0].hasChildren() && children[0] instanceof IVariable)
						{
							response = DAPResponse.getResponse(this, fDapSession, DAPUtils.getVariableValue(children[0]), getVariablesReference((IVariable)children[0]));
						}
						else
						{
							response = DAPResponse.getResponse(this, fDapSession, DAPUtils.getVariableValue(children[0]));
						}
						if (response instanceof DAPEvaluateResponse)
						{
							String type = DAPUtils.getVariableType(children[0]);
							if (type != null)
							{
								((DAPEvaluateResponse)response).setType(type);
							}
						}
					}
				}
				if (response!=null)
					return response;
			}
			catch (EngineRequestException e)
			{
				//Evaluation failed. In the REPL context the text is passed
				//to the engine as a console command, otherwise the error is rethrown.
				tryConsoleCommand = (getArguments().getContext() == DAPEvaluateArguments.EVALUATE_CONTEXT.repl);
				if (!tryConsoleCommand)
				{
					throw e;
				}
			}
		}

		// This is reached from the repl context, either when the view file was unusable or when
		// evaluation threw EngineRequestException.
		if (tryConsoleCommand)
		{
			return doConsoleCommand(expression);
		}

		if (fMessage==null)
		{
			fMessage = new DAPMessage(NLS.bind(Messages.EQARD1035, expression));
		}
		return null;
	}

	/**
	 * Returns the monitor whose name equals the expression text and whose location's view file is
	 * the same object as loc's. If there is no such monitor, it asks the thread to monitor the
	 * expression and searches once more with a null thread, so the recursion stops after one retry
	 * and returns null if the new monitor still does not match.
	 */
	private ExprNode getExpression(IDAASDebugTarget debugTarget, DebuggeeThread thread, Location loc) throws DebugException, EngineRequestException
	{
		PICLMonitorParent parent = ((PDTDebugTarget)debugTarget).getMonitorParent();
		PDTDebugElement[] children = parent.getChildren();
		String expression = getArguments().getExpression();
		for (PDTDebugElement monitor : children)
		{
			Location location = ((ExprNodeBase) monitor).getExpression().getLocation();
			if (monitor instanceof ExprNode && ((ExprNode) monitor).getName().equals(expression) &&
					 location.getViewFile() == loc.getViewFile())
			{
				return (ExprNode) monitor;
			}
		}
		if (thread != null)
		{
			thread.monitorExpression(loc, expression);
			return getExpression(debugTarget, null, loc);
		}
		return null;
	}

	/**
	 * The text is written to the engine through commandLog, and the response value is always the
	 * empty string.
	 */
	private DAPResponse doConsoleCommand(String command) throws EngineRequestException
	{
		IDAASDebugTarget debugTarget = fDapSession.getDebugTarget();
		DebugEngine engine = debugTarget.getDebugEngine();
		engine.commandLog(command, false, true);
		return DAPResponse.getResponse(this, fDapSession, "");
	}

	/**
	 * The returned number is what the client sends back to fetch this variable's children under
	 * the hover scope.
	 */
	private int getVariablesReference(IVariable item) throws DebugException
	{
		IDAASDebugTarget debugTarget = fDapSession.getDebugTarget();
		return debugTarget.registerVariableReference(item, IDAPConstants.SCOPE.HOVER_SCOPE.ordinal());
	}
}
