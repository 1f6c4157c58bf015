package com.ibm.debug.pdt.daas.internal.application;

import com.ibm.debug.pdt.daas.DAASApplication;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.FrameworkUtil;

/**
 * The headless DAAS application: reads the command line, then runs the daemon until stop is
 * called. The state is static because the platform makes its own instance besides the singleton.
 */
public class DAASPDTApplication implements IApplication, IDAASConstants
{
	private static final DAASPDTApplication fSingleton = new DAASPDTApplication();

	private static final AtomicBoolean fRunning = new AtomicBoolean();

	/**
	 * Counted down by stop; each start makes a new one.
	 */
	private static volatile CountDownLatch fStopped = new CountDownLatch(0);

	/**
	 * The debug core keeps its formatters across restarts, so they are added once per JVM.
	 */
	private static boolean fFormattersAdded = false;

	public static DAASPDTApplication getSingleton()
	{
		return fSingleton;
	}

	public boolean isRunning()
	{
		return fRunning.get();
	}

	/**
	 * The platform's start runs the service through the public entry point, as an embedding caller
	 * would, and returns when it has stopped.
	 */
	@Override
	public Object start(IApplicationContext context) throws Exception
	{
		DAASApplication.getInstance().start((String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS));
		while (isRunning())
		{
			Thread.sleep(500);
		}
		// Started by java -jar on the framework, the framework outlives its application, so it is
		// stopped here to end the process.
		FrameworkUtil.getBundle(getClass()).getBundleContext().getBundle(0).stop();
		return EXIT_OK;
	}

	/**
	 * Blocks while the service runs. Help, shutdown and argument errors return at once.
	 */
	public Object start(String[] args)
	{
		if (!fRunning.compareAndSet(false, true))
		{
			TraceUtils.logStdout(Messages.EQARD1040);
			return EXIT_ERROR;
		}
		CountDownLatch stopped = new CountDownLatch(1);
		fStopped = stopped;
		try
		{
			boolean acceptParms = Arrays.asList(args).contains(PARAM_ACCEPT_PARMS);
			TraceUtils.setLogStdout(true);
			DAASParameters parms = DAASParameters.parse(args, acceptParms);
			parms.validate(acceptParms);
			parms.validateArgumentCombinations();
			if (parms.isShowHelp())
			{
				TraceUtils.logStdout(new String[] {CommandLineHelp.Product_Name, CommandLineHelp.License_Description,
						CommandLineHelp.Product_Syntax_Full, CommandLineHelp.Product_Help});
				return EXIT_OK;
			}
			if (parms.isShutdown())
			{
				int port = parms.getShutdownPort();
				try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port))
				{
					new DataOutputStream(socket.getOutputStream()).writeInt(DAASDaemon.STOP);
					TraceUtils.logStdout(NLS.bind(Messages.EQARD1010, port));
					return EXIT_OK;
				}
				catch (IOException e)
				{
					TraceUtils.logStdout(NLS.bind(Messages.EQARD1011, port, e.getMessage()));
					return EXIT_ERROR;
				}
			}
			TraceUtils.setTraceEnabled(Boolean.parseBoolean(parms.getProperty(PARAM_TRACE)));
			TraceUtils.setLogDirectory(parms.getProperty(PARAM_LOGDIR, Platform.getLocation().toOSString()));
			if (parms.isPrintParms())
			{
				parms.printParms(System.out);
			}
			DAASLaunchConfigurationDelegate.setParms(parms);
			// Each target reads the engine request timeout from this preference.
			InstanceScope.INSTANCE.getNode("com.ibm.debug.pdt.ui").putInt("socket_timeout_sec", //$NON-NLS-1$ //$NON-NLS-2$
					parms.isProperty(PARAM_REQUEST_TIMEOUT) ? parms.getIntValue(PARAM_REQUEST_TIMEOUT) : DEFAULT_REQUEST_TIMEOUT);

			IRegistrationCheck registrationCheck = DAASRegistrationCheckUtils.getRegistrationCheck();
			if (registrationCheck != null)
			{
				try
				{
					registrationCheck.register();
				}
				catch (Exception e)
				{
					TraceUtils.logStdout(NLS.bind(Messages.EQARD1012, e.getMessage()));
					return EXIT_ERROR;
				}
			}
			IMvsConsoleCommand consoleCommand = DAASMvsConsoleCommandUtils.getMvsConsoleCommand();
			if (consoleCommand != null)
			{
				consoleCommand.register();
			}
			if (!fFormattersAdded)
			{
				PDTDebugTarget.addEPDCFormatter(new DAASEPDCFormatter());
				PDTDebugTarget.addEPDCFormatter(new DAASSessionTimeout());
				fFormattersAdded = true;
			}

			int port = parms.isProperty(PARAM_PORT) ? parms.getIntValue(PARAM_PORT) : DEFAULT_PORT;
			int securePort = parms.getIntValue(PARAM_SECURE_PORT);
			try
			{
				DAASDaemon.start(port, securePort, parms.getSecureDaemonKeystore(), parms.getSecureDaemonKeystorePassword(), parms.isLocalOnly());
				TraceUtils.logStdout(securePort > 0 ? NLS.bind(Messages.EQARD1007, port, securePort) : NLS.bind(Messages.EQARD1006, port));
				stopped.await();
			}
			catch (IOException e)
			{
				TraceUtils.logStdout(NLS.bind(Messages.EQARD1008, e.getMessage()));
				return EXIT_ERROR;
			}
			catch (InterruptedException e)
			{
				// An interrupt stops the service as stop does.
			}
			finally
			{
				// Also closes a port bound before a later one failed.
				DAASDaemon.stop();
			}
			TraceUtils.logStdout(Messages.EQARD1013);
			return EXIT_OK;
		}
		catch (DAASParameters.DAASParseException e)
		{
			TraceUtils.logStdout(new String[] {e.getMessage(), CommandLineHelp.Product_Help_Prompt});
			return EXIT_ERROR;
		}
		finally
		{
			fRunning.set(false);
		}
	}

	/**
	 * Returns at once; the blocked start stops listening and returns. Does nothing when not
	 * running.
	 */
	@Override
	public void stop()
	{
		fStopped.countDown();
	}
}
