package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.DAPUtils;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPSetVariableArguments;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPSetVariablesArguments;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPMessage;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPErrorResponse;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.core.model.StackFrame;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;
import com.ibm.debug.pdt.internal.epdc.ERepMultiRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IRegister;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.osgi.util.NLS;

/**
 * The request implementation for a DAP setVariables request
 */
public class DAPSetVariablesRequest extends AbstractDAPRequestWithDebugTarget
{
	/**
	 * Class for processing engine error when an error occurs during the set variable processing.
	 */
	static class SetVariablesError
	{
		/** The name of th variable or <code>null</code> if unknown */
		String variable = null;

		/** The reference number of the variable container */
		int reference = 0;

		/** The error message */
		String errorMessage = null;

		/**
		 * Return the JSON representation of the error
		 * 
		 * @return the JSON representation of the error
		 */
		JsonElement getAsJson()
		{
			// Gson stores a null name or message as JSON null, so an error with an unknown
			// variable still serializes all three keys.
			JsonObject element = new JsonObject();
			element.addProperty("name", variable); //$NON-NLS-1$
			element.addProperty("variablesReference", reference); //$NON-NLS-1$
			element.addProperty("error", errorMessage); //$NON-NLS-1$
			return element;
		}

		/**
		 * Return string version
		 */
		@Override
		public String toString()
		{
			return getAsJson().toString();
		}
	}

	/**
	 * Keyed by name + '.' + variablesReference. Holds a DAPErrorResponse when verbose, otherwise a
	 * SetVariablesError. It is filled only when the engine batches requests, so that arguments
	 * that failed lookup, and so never reached the engine, can be matched back after a failed
	 * batch. Duplicate name/reference pairs share one entry.
	 */
	Map<String, Object> fErrorMap = new HashMap<String, Object>();

	DAPSetVariablesRequest(JsonObject object, DAPSession dapSession)
	{
		super(object, dapSession);
	}

	/**
	 * Return the command type
	 *
	 * @return the command type
	 */
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.SET_VARIABLES;
	}

	@Override
	public DAPSetVariablesArguments getArguments()
	{
		return (DAPSetVariablesArguments)super.getArguments();
	}

	/**
	 * Return the DAPResponse based on the request arguments
	 * 
	 * @param target the debug target
	 * @return the DAPResponse based on the request arguments
	 * @throws DebugException if there was an error setting a variable
	 * @throws EngineRequestException if there was an error setting a variable
	 */
	@Override
	protected DAPResponse getResponse(IDAASDebugTarget target) throws DebugException, EngineRequestException
	{
		boolean verbose = getArguments().isVerbose();
		boolean supportsMultipleRequests = target.getDebugEngine().getEngineSession().supportsMultipleRequests();

		List<DAPResponse> responses = new ArrayList<>();
		List<SetVariablesError> errors = new ArrayList<>();

		if (getArguments() != null && getArguments().getSetVariableArgumentsList() != null)
		{
			// Set the variables

			if (supportsMultipleRequests)
			{
				// Between start and end, each setValue is queued rather than answered.
				// updateVariable therefore returns null, and per-variable results come from the
				// batch reply.
				target.getDebugEngine().startMultipleRequest();
			}

			// First pass: looks up and sets every variable. When batching, only lookup failures
			// produce entries here.
			updateVariables(verbose, supportsMultipleRequests, target, responses, errors, false);

			if (supportsMultipleRequests)
			{
				// First-pass lists are discarded. Errors recorded then come back through the second
				// pass, or through fErrorMap in the failed-batch branch below.
				responses = new ArrayList<>();
				errors = new ArrayList<>();
				EPDC_Reply reply = target.getDebugEngine().endMultipleRequest(false);
				int rc = reply.getReturnCode();

				if (rc == 0)
				{
					// Second pass with responsesOnly true, so values already set by the batch are
					// not set again, and without deferring, so each found variable gets its
					// response. It also reports again the arguments that failed lookup.
					updateVariables(verbose, false, target, responses, errors, true);
				}
				else if (reply instanceof ERepMultiRequest)
				{
					ERepMultiRequest multireply = (ERepMultiRequest)reply;
					EPDC_Reply[] replies = multireply.getReplies();

					// i walks the arguments and j walks the replies. Arguments found in fErrorMap
					// sent no engine request, so they use no reply. Example: arguments A, B, C
					// with B not found give replies [rA, rC], and at i=1, j stays 1.
					for (int i = 0, j = 0; i < getArguments().getSetVariableArgumentsList().length; i++)
					{
						DAPSetVariableArguments varArg = getArguments().getSetVariableArgumentsList()[i];
						String name = varArg.getName();
						int variablesReference = varArg.getVariablesReference();

						// Must match the key built in updateVariables, or a lookup failure would
						// wrongly take the next engine reply.
						String key = name + '.' + variablesReference;

						if (fErrorMap.containsKey(key))
						{
							if (verbose)
							{
								responses.add((DAPResponse)fErrorMap.get(key));
							}
							else
							{
								errors.add((SetVariablesError)fErrorMap.get(key));
							}

							continue;
						}

						// Once the replies run out, only the arguments that failed lookup are
						// reported.
						if (j == replies.length)
						{
							continue;
						}

						EPDC_Reply r = replies[j++];
						String message = r.getMessageText();

						// Once the batch return code is non-zero, every argument gets an error.
						// Replies without engine text get the generic EQARD1070 message for that
						// name.
						if (message != null)
						{
							if (verbose)
							{
								responses.add(new DAPErrorResponse(getSequence(), getCommand(), fDapSession, new DAPMessage(message, false)));
							}
							else
							{
								SetVariablesError error = new SetVariablesError();
								error.variable = name;
								error.reference = variablesReference;
								error.errorMessage = message;
								errors.add(error);
							}
						}
						else
						{
							if (verbose)
							{
								responses.add(new DAPErrorResponse(getSequence(), getCommand(), fDapSession,
										new DAPMessage(NLS.bind(Messages.EQARD1070, name), false)));
							}
							else
							{
								SetVariablesError error = new SetVariablesError();
								error.variable = name;
								error.reference = variablesReference;
								error.errorMessage = NLS.bind(Messages.EQARD1070, name);
								errors.add(error);
							}
						}
					}
				}
				else
				{
					// A non-multi reply without text falls through. The lists are empty here, so a
					// normal response with no entries is returned.
					String engineMessage = reply.getMessageText();
					if (engineMessage != null)
					{
						return new DAPErrorResponse(getSequence(), getCommand(), fDapSession, new DAPMessage(engineMessage, false));
					}
				}
			}
		}

		// Non-verbose errors collapse into one error response. Example: EQARD9999
		// [{"name":"x","variablesReference":5,"error":"..."}, {...}], via Arrays.toString over
		// getAsJson.
		if (!verbose && !errors.isEmpty())
		{
			String error = NLS.bind("EQARD9999 {0}", Arrays.toString(errors.toArray())); //$NON-NLS-1$
			return new DAPErrorResponse(getSequence(), getCommand(), fDapSession, new DAPMessage(error, false));
		}

		// Verbose results are one array that can mix successful responses and per-variable
		// DAPErrorResponses.
		return DAPResponse.getResponse(this, fDapSession, new Object[] { responses.toArray(new DAPResponse[responses.size()]) });
	}

	/**
	 * Update the variables
	 * 
	 * @param verbose <code>true</code> if verbose
	 * @param supportsMultipleRequests <code>true</code> if the engine supports multiple requests
	 * @param target the debug target
	 * @param responses the response list
	 * @param errors the errors
	 * @param responsesOnly <code>true</code> for responses only
	 */
	private void updateVariables(boolean verbose, boolean supportsMultipleRequests, IDAASDebugTarget target, List<DAPResponse> responses, List<SetVariablesError> errors, boolean responsesOnly)
	{
		for (DAPSetVariableArguments varArg : getArguments().getSetVariableArgumentsList())
		{
			String name = varArg.getName();
			String value = varArg.getValue();
			int variablesReference = varArg.getVariablesReference();

			// Built up front; errorMessage is filled in only if this variable fails.
			SetVariablesError error = new SetVariablesError();
			error.variable = name;
			error.reference = variablesReference;

			try
			{
				// getVariableResponse reports lookup failures by setting fMessage and returning
				// null. It is reset so a message from the previous variable is not charged to this
				// one.
				fMessage = null;
				DAPResponse response = getVariableResponse(name, value, variablesReference, target, supportsMultipleRequests, responsesOnly);
				// null with fMessage still unset means the set was queued in the engine batch.
				// Nothing is recorded for it yet.
				if (response != null)
				{
					if (verbose)
					{
						responses.add(response);
					}

					continue;
				}
			}
			catch (DebugException e)
			{
				fMessage = new DAPMessage(e, false);
			}
			catch (EngineRequestException e)
			{
				fMessage = new DAPMessage(e, false);
			}
			
			if (fMessage != null)
			{
				if (verbose)
				{
					DAPResponse r = new DAPErrorResponse(getSequence(), getCommand(), fDapSession, fMessage);
					responses.add(r);

					if (supportsMultipleRequests)
					{
						// Remembered so the failed-batch branch can report this argument without
						// consuming an engine reply.
						fErrorMap.put(name + '.' + variablesReference, r);
					}
				}
				else
				{
					error.errorMessage = fMessage.getMessage();
					errors.add(error);

					if (supportsMultipleRequests)
					{
						fErrorMap.put(name + '.' + variablesReference, error);
					}
				}

				// Cleared so it is not carried into the next variable or left set after the loop.
				fMessage = null;
			}
		}
	}

	/**
	 * Return the response for the variable
	 * 
	 * @param name the name
	 * @param value the value
	 * @param variablesReference the variables reference
	 * @param target the debug target
	 * @param deferResponse defer the response if processing multiple requests
	 * @param responseOnly <code>true</code> for a response only
	 * @return the response for the variable
	 * @throws DebugException if there was an error
	 * @throws EngineRequestException if there was an error
	 */
	private DAPResponse getVariableResponse(String name, String value, int variablesReference, IDAASDebugTarget target, boolean deferResponse, boolean responseOnly) throws DebugException, EngineRequestException
	{
		// null means the reference is not a variable container. It may still name a scope.
		Object variable = target.getVariable(variablesReference);
		if (variable == null)
		{
			// Only references that are not variable references are resolved as scopes.
			if (!target.isVariablesReference(variablesReference))
			{
				IDAPConstants.SCOPE scope = target.getScopeFromVariableReference(variablesReference);

				if (scope == IDAPConstants.SCOPE.LOCAL_SCOPE)
				{
					int frameId = target.getFrameId(variablesReference);
					StackFrame frame = DAPUtils.getFrame(target, frameId);
					if (frame != null)
					{
						// Locals are matched by exact name; the first match is updated.
						ExprNodeBase[] locals = ((DebuggeeThread)frame.getThread()).getLocals(frame);
						if (locals != null)
						{
							for (ExprNodeBase var : locals)
							{
								if (var.getName().equals(name))
								{
									return updateVariable(var, value, 0, deferResponse, responseOnly);
								}
							}
						}
					}
				}
				else if (scope == IDAPConstants.SCOPE.GLOBAL_SCOPE)
				{
					// Globals cannot be set through this path. The message is kept, so the generic
					// not-found message below does not replace it.
					fMessage = new DAPMessage(NLS.bind(Messages.EQARD1034, name), true);
				}
				else if (scope == IDAPConstants.SCOPE.REGISTERS_SCOPE)
				{
					fMessage = new DAPMessage(Messages.EQARD1042, true);
				}
			}
		}
		else if (variable instanceof ExprNodeBase)
		{
			PDTDebugElement[] variables = ((ExprNodeBase)variable).getChildren();
			for (PDTDebugElement var : variables)
			{
				if (var instanceof IVariable && ((IVariable)var).getName().equals(name))
				{
					return updateVariable((IVariable)var, value, 0, deferResponse, responseOnly);
				}
			}
		}
		else if (variable instanceof IRegisterGroup)
		{
			IRegisterGroup group = (IRegisterGroup)variable;
			IRegister[] registers = group.getRegisters();

			if (registers != null)
			{
				for (IRegister r : registers)
				{
					if (r.getName().equals(name))
					{
						return updateVariable(r, value, 0, deferResponse, responseOnly);
					}
				}
			}
		}

		// Generic not-found message for an unknown reference, a missing frame, a missing child or
		// register name, or a null locals list.
		if (fMessage == null)
		{
			fMessage = new DAPMessage(NLS.bind(Messages.EQARD1033, name, variablesReference));
		}

		return null;
	}

	/**
	 * Set the variable value and return the DAPResponse for the variable
	 * 
	 * @param var the variable
	 * @param value the value
	 * @param variablesReference the variables reference
	 * @param deferResponse defer the response if processing multiple requests
	 * @param responseOnly <code>true</code> for a response only
	 * @return the DAPResponse for the variable
	 * @throws DebugException if there was an error
	 */
	private DAPResponse updateVariable(IVariable var, String value, int variablesReference, boolean deferResponse, boolean responseOnly) throws DebugException
	{
		// Skipped on the pass after a batch, so the value is written only once.
		if (!responseOnly)
		{
			var.setValue(value);
		}

		// A deferred set returns null. The caller then treats it as queued, not failed, because
		// fMessage is unset. The reference passed is always 0 here.
		return deferResponse ? null : DAPResponse.getResponse(this, fDapSession, var, variablesReference);
	}
}
