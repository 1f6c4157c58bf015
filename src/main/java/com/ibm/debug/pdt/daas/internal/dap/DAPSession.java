package com.ibm.debug.pdt.daas.internal.dap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.debug.daemon.DaemonSocketConnection;
import com.ibm.debug.pdt.daas.internal.application.DAASLaunchConfigurationDelegate;
import com.ibm.debug.pdt.daas.internal.application.DAASPlugin;
import com.ibm.debug.pdt.daas.internal.application.DAASSessionManager;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.IDebugSessionListener;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPAttachRequestArguments;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPInitializeRequestArguments;
import com.ibm.debug.pdt.daas.internal.dap.events.DAPEvent;
import com.ibm.debug.pdt.daas.internal.dap.events.DAPSessionEvent;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPCapabilities;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPAttachRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPConfigurationDoneRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPInitializeRequest;
import com.ibm.debug.pdt.daas.internal.dap.requests.DAPRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;

/**
 * One DAP client connection: it reads requests, sends responses and events, and is bound to at
 * most one debug target at a time.
 */
public class DAPSession implements IDebugSessionListener, IDAPConstants
{
	/**
	 * How DAPSource writes a Source: module and part travel in adapterData, and the text is
	 * fetched by sourceReference (no path), so a Source the client sends back finds its part again.
	 */
	public final boolean EMBED_MODULE_AND_PART_IN_ADAPTER_DATA = true;
	public final boolean EMBED_MODULE_AND_PART_IN_FILE_NAME = false;
	public final boolean USE_NULL_PATH = true;
	public final boolean USE_FILENAME_AS_PATH = false;
	public final boolean USE_SOURCE_REFERENCE = true;

	/**
	 * Seconds between the keep-alive telemetry events of the timeout thread.
	 */
	private static final int KEEP_ALIVE_SECONDS = 60;

	private final DaemonSocketConnection fConnection;
	private final DAPSessionTracer fTracer = new DAPSessionTracer();
	private final DAPRequestProcessor fRequestProcessor;
	private final DAPResponseProcessor fResponseProcessor;
	private DAPSessionTimeoutThread fTimeoutThread;
	private final AtomicInteger fBreakpointID = new AtomicInteger();
	/**
	 * Events that wait for the end of initialization, in arrival order.
	 */
	private final List<DAPEvent> fHeldEvents = new ArrayList<>();
	/**
	 * Breakpoint requests that came before a target was bound, replayed in order when one is.
	 */
	private final List<DAPRequest> fPendingBreakpointRequests = new ArrayList<>();
	private DAPInitializeRequestArguments fClientCapabilities = new DAPInitializeRequestArguments(new JsonObject());
	private volatile DAPAttachRequestArguments fAttachArguments;
	private volatile IDAASDebugTarget fTarget;
	private boolean fWaitingForInit = true;
	private boolean fTerminated;
	private String fExceptionId;

	public DAPSession(DaemonSocketConnection connection)
	{
		fConnection = connection;
		fRequestProcessor = new DAPRequestProcessor(this, connection.getInputStream(), fTracer);
		fResponseProcessor = new DAPResponseProcessor(this, connection, fTracer);
		fResponseProcessor.start();
		fRequestProcessor.start();
	}

	/**
	 * The one way out to the client. Requests run as concurrent jobs, hence synchronized.
	 */
	public synchronized void process(DAPProtocolMessage message)
	{
		if (message == null || fTerminated)
		{
			return;
		}
		if (fWaitingForInit && message instanceof DAPEvent && ((DAPEvent) message).waitsForInit())
		{
			fHeldEvents.add((DAPEvent) message);
		}
		else
		{
			fResponseProcessor.queueMessageForProcessing(message);
		}
	}

	public void process(DAPInitializeRequest request)
	{
		if (request.getArguments() != null)
		{
			fClientCapabilities = request.getArguments();
		}
	}

	/**
	 * Binds at once to a parked target the attach names; DAPAttachRequest then does the listing.
	 */
	public void process(DAPAttachRequest request)
	{
		fAttachArguments = request.getArguments();
		bindParkedTarget();
	}

	private void bindParkedTarget()
	{
		for (IDAASDebugTarget target : DAASSessionManager.getInstance().getDebugSessions(false))
		{
			if (bind(target))
			{
				return;
			}
		}
	}

	/**
	 * The end of initialization: the held events go out.
	 */
	public synchronized void process(DAPConfigurationDoneRequest request)
	{
		fWaitingForInit = false;
		fHeldEvents.forEach(fResponseProcessor::queueMessageForProcessing);
		fHeldEvents.clear();
	}

	public synchronized boolean isWaitingForInitComplete()
	{
		return fWaitingForInit;
	}

	/**
	 * Binds this session to the target when the attach asked for session events and names it
	 * (sessionId, or "*" for any) and its user.
	 */
	private boolean bind(IDAASDebugTarget target)
	{
		DAPAttachRequestArguments args = fAttachArguments;
		JsonElement id = args.getAsJsonObject().get(SESSION_ID);
		String user = DAPUtils.uppercaseUserID(args.getPropertyAsString(USER));
		synchronized (this)
		{
			if (fTarget != null || fTerminated || id == null || !args.getPropertyAsBoolean(USE_SESSION_EVENTS)
					|| !(SESSION_ID_WILDCARD.equals(id.getAsString()) || id.getAsString().equals(String.valueOf(target.getKey())))
					|| (user != null && !user.equals(DAASSessionManager.getUser(target))))
			{
				return false;
			}
			fTarget = target;
		}
		target.setTracing(args.getPropertyAsBoolean(TRACE));
		fTracer.setDebugTarget(target);
		target.setDAPSession(this);
		DAASSessionManager.getInstance().notifyListeners(DAPSessionEvent.SESSION_TYPE.CHANGED, target);
		List<DAPRequest> pending;
		synchronized (fPendingBreakpointRequests)
		{
			pending = new ArrayList<>(fPendingBreakpointRequests);
			fPendingBreakpointRequests.clear();
		}
		pending.forEach(DAPRequest::process);
		int timeout = DAASLaunchConfigurationDelegate.getParms().getIntValue("sessionTimeout"); //$NON-NLS-1$
		if (timeout > 0)
		{
			fTimeoutThread = new DAPSessionTimeoutThread(this, timeout, KEEP_ALIVE_SECONDS);
			fTimeoutThread.start();
		}
		target.processPendingEvents();
		return true;
	}

	/**
	 * Called by both processor threads as they end, and on disconnect and timeout; only the first
	 * call acts.
	 */
	public void terminate()
	{
		synchronized (this)
		{
			if (fTerminated)
			{
				return;
			}
			fTerminated = true;
		}
		fRequestProcessor.terminate();
		fResponseProcessor.terminate();
		if (fTimeoutThread != null)
		{
			fTimeoutThread.terminate();
		}
		fTracer.terminate();
		fConnection.close();
		DAASSessionManager.getInstance().removeSessionListener(this);
		// A target still alive is parked again, so another client can attach to it.
		if (fTarget != null && !fTarget.isTerminated())
		{
			fTarget.setDAPSession(null);
			DAASSessionManager.getInstance().notifyListeners(DAPSessionEvent.SESSION_TYPE.CHANGED, fTarget);
		}
	}

	/**
	 * Restarts the inactivity timers after each message from the client.
	 */
	public void reset()
	{
		if (fTimeoutThread != null)
		{
			fTimeoutThread.reset();
		}
	}

	public IDAASDebugTarget getDebugTarget()
	{
		return fTarget;
	}

	public boolean isAttach()
	{
		return fAttachArguments != null;
	}

	public String getNextAvailableBreakpointID()
	{
		return String.valueOf(fBreakpointID.incrementAndGet());
	}

	/**
	 * A request that finds a target bound meanwhile runs again at once.
	 */
	public void addPendingBreakpointRequest(DAPRequest request)
	{
		synchronized (fPendingBreakpointRequests)
		{
			if (fTarget == null)
			{
				fPendingBreakpointRequests.add(request);
				return;
			}
		}
		request.process();
	}

	/**
	 * Adds to the defaults what the requests implement, and drops restart, which does nothing.
	 */
	public DAPCapabilities updateCapabilities(DAPCapabilities capabilities)
	{
		capabilities.setSupportsConfigurationDoneRequest(true);
		capabilities.setSupportsDataBreakpoints(true);
		capabilities.setSupportsExceptionInfoRequest(true);
		capabilities.setSupportTerminateDebuggee(true);
		capabilities.setSupportsRestartRequest(false);
		return capabilities;
	}

	/**
	 * The telemetry sent after configurationDone: this bundle's version and the engine's label.
	 */
	public JsonObject getVersionJSON()
	{
		JsonObject json = new JsonObject();
		json.addProperty(VERSION, DAASPlugin.getInstance().getBundle().getVersion().toString());
		try
		{
			if (fTarget != null)
			{
				json.addProperty(ENGINE_LABEL, fTarget.getName());
			}
		}
		catch (DebugException e)
		{
			// sent without the label
		}
		return json;
	}

	public DAPInitializeRequestArguments getClientCapabilities()
	{
		return fClientCapabilities;
	}

	public boolean isGetVarTypes()
	{
		return fClientCapabilities.getPropertyAsBoolean(SUPPORTS_VARIABLE_TYPE);
	}

	/**
	 * The text of the last exception stop, for exceptionInfo.
	 */
	public String getExceptionId()
	{
		return fExceptionId;
	}

	public void setExceptionId(String exceptionId)
	{
		fExceptionId = exceptionId;
	}

	/**
	 * Also binds to a target that the attach names once it is new or parked again, in a job: the
	 * session list is locked until every listener has had the NEW event, so the CHANGED event
	 * follows it.
	 */
	@Override
	public void sendSessionEvent(DAPSessionEvent.SESSION_TYPE sessionType, IDAASDebugTarget target)
	{
		process(new DAPSessionEvent(this, sessionType, target));
		if (sessionType != DAPSessionEvent.SESSION_TYPE.REMOVED && fAttachArguments != null && fTarget == null)
		{
			Job.create("Bind DAP session", monitor -> { bindParkedTarget(); }).schedule(); //$NON-NLS-1$
		}
	}

	@Override
	public void sendSessionEvent(DAPSessionEvent.SESSION_TYPE sessionType, IDAASDebugTarget[] targets)
	{
		process(new DAPSessionEvent(this, sessionType, targets));
	}
}
