package com.ibm.debug.pdt.daas.internal.dap;

import com.ibm.debug.pdt.daas.internal.application.TraceUtils;
import com.ibm.debug.pdt.daas.internal.dap.events.DAPOutputEvent;

import org.eclipse.osgi.util.NLS;

/**
 * Manages the session timeout.
 */
class DAPSessionTimeoutThread extends Thread implements IDAPConstants
{
	private boolean fTerminated = false;
	private DAPSession fDAPSession;

	private int fSessionInitialTimeOut;
	private int fSessionCurrentTimeOut;
	private int fNetworkErrorInitialTimeOut;
	private int fNetworkErrorCurrentTimeOut;

	DAPSessionTimeoutThread(DAPSession session, int sessionTimeout, int networkErrorTimeout)
	{
		setName("DAPSessionTimeoutThread"); //$NON-NLS-1$
		fDAPSession = session;
		fSessionInitialTimeOut = 60 * sessionTimeout;
		fSessionCurrentTimeOut = fSessionInitialTimeOut;
		fNetworkErrorInitialTimeOut = networkErrorTimeout;
		fNetworkErrorCurrentTimeOut = fNetworkErrorInitialTimeOut;
	}

	@Override
	public void run()
	{
		while (!fTerminated)
		{
			try
			{
				sleep(1000);
				// Locked as reset is, so a reset from another thread is neither lost nor unseen.
				synchronized (this)
				{
					fNetworkErrorCurrentTimeOut--;
					fSessionCurrentTimeOut--;
				}

				if (fNetworkErrorCurrentTimeOut <= 0)
				{
					// Send a telemetry event to check the socket connection.
					fDAPSession.process(
							new DAPOutputEvent(fDAPSession, DAPOutputEvent.OUTPUT_CATEGORY.telemetry, "Socket Connection Check Request.")); //$NON-NLS-1$
					fNetworkErrorCurrentTimeOut = fNetworkErrorInitialTimeOut;
				}

				if (fSessionCurrentTimeOut <= 0)
				{
					TraceUtils.traceConnection(NLS.bind("Debug target date={0} id={1} terminated due to timeout", //$NON-NLS-1$
							fDAPSession.getDebugTarget().getDateString(), fDAPSession.getDebugTarget().getId()));

					fDAPSession.terminate();
				}
			}
			catch (Exception e)
			{
				if (!(e instanceof InterruptedException))
					TraceUtils.logException(e);
				break;
			}
		}
	}

	public void terminate()
	{
		if (!fTerminated)
		{
			fTerminated = true;
			interrupt();
		}
	}

	/**
	 * Reset the timeouts, as a message has come in from the client
	 */
	public synchronized void reset()
	{
		fSessionCurrentTimeOut = fSessionInitialTimeOut;
		fNetworkErrorCurrentTimeOut = fNetworkErrorInitialTimeOut;
	}
}
