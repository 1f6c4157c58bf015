/*
 * Handles the disconnect request. A restart is refused with EQARD1023. With terminateDebuggee, the
 * target is terminated and polled for up to 5 seconds, and the engine's terminated event is
 * listened for as a second sign of completion. A target still running afterwards yields EQARD1018.
 * After the request is processed, a job ends the DAP session 5 seconds later. Of the listener
 * callbacks, only debugEngineTerminated does anything.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPDisconnectArguments;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPMessage;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebugEngineCommandLogResponseEvent;
import com.ibm.debug.pdt.internal.core.model.DebugEngineTerminatedEvent;
import com.ibm.debug.pdt.internal.core.model.ErrorOccurredEvent;
import com.ibm.debug.pdt.internal.core.model.IDebugEngineEventListener;
import com.ibm.debug.pdt.internal.core.model.MessageReceivedEvent;
import com.ibm.debug.pdt.internal.core.model.ModelStateReadyEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessAddedEvent;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;

public class DAPDisconnectRequest extends DAPRequest implements IDebugEngineEventListener
{
	/**
	 * Volatile because the engine listener callback writes it while the polling loop reads it.
	 */
	private volatile boolean fTerminated;

	DAPDisconnectRequest(JsonObject object, DAPSession dapSession)
	{
		super(object, dapSession);
	}

	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.DISCONNECT;
	}

	@Override
	public DAPDisconnectArguments getArguments()
	{
		return (DAPDisconnectArguments) super.getArguments();
	}

	@Override
	protected DAPResponse processRequest()
	{
		IDAASDebugTarget target = fDapSession.getDebugTarget();

		if (getArguments() != null && getArguments().isRestart())
		{
			// A restart is answered with this error, not a response, and nothing is terminated.
			fMessage = new DAPMessage(Messages.EQARD1023, true);
			return null;
		}
		else
		{
			// Missing arguments mean termination is not required: the target is then parked when
			// the session ends.
			boolean terminateDesired = getArguments() != null && getArguments().isTerminateDebuggee();

			if (target != null && terminateDesired)
			{
				DebugEngine engine = target.getDebugEngine();

				try
				{
					// Add listener in case engine is already gone and we want to return an error
					if (engine != null)
						engine.addEventListener(this);

					target.terminate();

					// Wait for termination to complete. If debug engine is already terminated, it may not be removed from
					// debugTarget's list of engines so need to check for a termination event also.

					for (int i = 0; i < 50 && !target.isTerminated() && !fTerminated; i++) // Give engine 5 seconds to
																							// terminate
					{
						try
						{
							Thread.sleep(100);
						}
						catch (InterruptedException e)
						{
							// An interrupt stops the wait, and the isTerminated check below
							// decides the outcome.
							break;
						}
					}
				}
				catch (DebugException e)
				{
					fMessage = new DAPMessage(e);
					return null;
				}
				finally
				{
					// Runs whether terminate() succeeded or threw, so this request never stays
					// registered on the engine.
					if (engine != null)
						engine.removeListener(this);
				}
			}

			// Also catches the case where the engine event arrived but the target still reports
			// not terminated.
			if (target != null && terminateDesired && !target.isTerminated())
			{
				fMessage = new DAPMessage(Messages.EQARD1018, true);
				return null;
			}
		}

		// No target, or no termination wanted, gives a plain success response.
		return DAPResponse.getResponse(this, fDapSession);
	}

	@Override
	public void process()
	{
		// The request is processed first, then session teardown is scheduled.
		super.process();

		// Arrange for this session to be wiped out after 5 seconds
		Job j = new Job("Terminate DAP Session") //$NON-NLS-1$
		{
			@Override
			protected IStatus run(IProgressMonitor monitor)
			{
				fDapSession.terminate();
				return Status.OK_STATUS;
			}
		};

		// The delay in milliseconds: the session is terminated 5 seconds after scheduling.
		j.schedule(5000);
	}

	@Override
	protected boolean isEndRequest()
	{
		// Marks disconnect as a request that ends the session.
		return true;
	}

	@Override
	public void commandLogResponse(DebugEngineCommandLogResponseEvent event)
	{
	}

	@Override
	public void debugEngineTerminated(DebugEngineTerminatedEvent event)
	{
		// The only event this request acts on; it lets the polling loop stop early.
		fTerminated = true;
	}

	@Override
	public void processAdded(ProcessAddedEvent event)
	{
	}

	@Override
	public void errorOccurred(ErrorOccurredEvent event)
	{
	}

	@Override
	public void messageReceived(MessageReceivedEvent event)
	{
	}

	@Override
	public void modelStateChanged(ModelStateReadyEvent event)
	{
	}
}
