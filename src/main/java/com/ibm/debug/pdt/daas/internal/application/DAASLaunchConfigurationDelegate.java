package com.ibm.debug.pdt.daas.internal.application;

import com.ibm.debug.daemon.IDaemonDebugTarget2;
import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.daemon.internal.core.IOldDaemonDefaultSupportCore;
import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.EngineParameters;
import com.ibm.debug.pdt.internal.core.OldEngineParameters;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.launch.IPICLLoadInfo;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;
import com.ibm.debug.pdt.internal.core.launch.PICLAttachInfo;
import com.ibm.debug.pdt.internal.core.launch.PICLLoadInfo;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.osgi.util.NLS;

/**
 * Contains the default DAAS launching code in order to return a suitable debug target.
 * The launch requirements for daemon applications are different and therefore will have 
 * their own launch configuration delegate.
 *
 */
public class DAASLaunchConfigurationDelegate implements ILaunchConfigurationDelegate, IOldDaemonDefaultSupportCore {

	//Launch config constants
	public final static String DAEMON_INCOMING_CONFIG_TYPE = "com.ibm.debug.PDTDaemonApplication"; //$NON-NLS-1$
	public final static String DEBUG_INITIALIZATION = "DebugInitialization";					//$NON-NLS-1$
	public final static String ENVIRONMENT = "Environment";									//$NON-NLS-1$
	public final static String PROCESS_PATH = "ProcessPath";								//$NON-NLS-1$
	//OLD daemon launch config constants
	public final static String USE_PROFILE = "UseProfile";									//$NON-NLS-1$
	public final static String PID = "PID";													//$NON-NLS-1$
	public final static String PROJECT = "Project";											//$NON-NLS-1$
	public final static String COMMAND_LIST = "CommandList";								//$NON-NLS-1$
	public final static String STARTUP_COMMAND_LIST = "StartupCommandList";					//$NON-NLS-1$
	public final static String COMMAND_HISTORY_LIST = "CommandHistoryList";					//$NON-NLS-1$
	public final static String PARAMETERS = "Parameters";									//$NON-NLS-1$
	public final static String PROGRAM_NAME = "ProgramName";								//$NON-NLS-1$
	public final static String USER = "User";												//$NON-NLS-1$
	public final static String UUID = "UUID";												//$NON-NLS-1$
	public final static String VERSION = "Version";											//$NON-NLS-1$
	public final static String KEY = "Key";													//$NON-NLS-1$
	public final static String DAEMON = "Daemon";											//$NON-NLS-1$
	
	private static DAASParameters fParms = new DAASParameters();
	
	/**
	 * Returns null when engineParameters is null. Attach or load info is chosen by isAttach, and
	 * engine-waiting is true exactly when a connection socket was supplied.
	 */
	protected static PICLAbstractStartupInfo createPICLStartupInfo(OldEngineParameters engineParameters)
	{
		PICLAbstractStartupInfo startupInfo = null;
		
		if(engineParameters != null)
		{
			if(engineParameters.isAttach())
			{
				startupInfo = new PICLAttachInfo(engineParameters);
			}
			else
			{
				startupInfo = new PICLLoadInfo(engineParameters);
			}
			
			if(engineParameters.getConnection() != null)
			{
				startupInfo.setEngineConnection(engineParameters.getConnection());
				startupInfo.setEngineWaiting(true);
			}
			else
			{
				startupInfo.setEngineWaiting(false);
			}
		}
		
		return startupInfo;
	}
	
	protected static IPDTDebugTarget createDebugTarget(PICLAbstractStartupInfo startupInfo, int key)
	{
		// Imode defaults to ANY when the parameter is not set. It is accepted in any case.
		String mode = fParms.getProperty("Imode", "ANY").toUpperCase(); //$NON-NLS-1$ //$NON-NLS-2$
		TraceUtils.traceApplication("creating debug target"); //$NON-NLS-1$
		TraceUtils.traceConnection("A new Debug Engine connection has been established"); //$NON-NLS-1$
		Socket socket = startupInfo.getEngineConnection();
		IPDTDebugTarget target = PDTCorePlugin.getSpecializedDebugTarget(null, startupInfo, null, key, mode, getCCProperties());
		// DEBUG always uses a DAASDebugTarget and discards any specialized target. ANY falls back
		// to it only when no specialized target was found. Any other mode keeps whatever the
		// plugin returned, including null.
		if(mode.equals("DEBUG") || (mode.equals("ANY") && target == null)) //$NON-NLS-1$ //$NON-NLS-2$
		{
			target = new DAASDebugTarget(startupInfo, socket, key);
		}
		
		if(target == null){
			TraceUtils.logError("Unable to create the debug target. Mode configured: " + mode); //$NON-NLS-1$
			return null;
		}
		
		// The second argument tells whether the socket is unconnected, because Socket.getPort
		// returns 0 until it is connected.
		if(target instanceof IDaemonDebugTarget2)
		{
			((IDaemonDebugTarget2)target).engineIsWaiting(socket, socket.getPort() == 0);
		}
		else if (target instanceof PDTDebugTarget)
		{
			((PDTDebugTarget)target).engineIsWaiting(socket);
		}

		// Targets without IDAASDebugTarget are still returned and only traced. They are later not
		// registered with the session manager.
		if (!(target instanceof IDAASDebugTarget)) {
			TraceUtils.traceDebugTarget("Target did not implement IDAASDebugTarget:" + target.getClass().getName()); //$NON-NLS-1$
		}
		return target;
	}
	
	/**
	 * ccoptions names a properties file read with the platform default charset. Returns null when
	 * the option is unset or empty, or when reading fails (the error is logged), so callers never
	 * get a partly loaded set.
	 */
	private static Properties getCCProperties() {
		if (fParms != null) {
			String ccoptions = fParms.getProperty("ccoptions"); //$NON-NLS-1$
			if(ccoptions != null && !ccoptions.isEmpty()){
				Properties p = new Properties();
				InputStreamReader reader = null;
					try {
						reader = new InputStreamReader(new FileInputStream(ccoptions), Charset.defaultCharset());
						p.load(reader);
						return p;
					}
                    catch (IOException e) {
                        TraceUtils.logException(e);
                    } finally{
						if(reader != null){
							try {
								reader.close();
							} catch (IOException e) {
							}
						}
					}
			}
		}
		return null;
	}
	
	/**
	 * Extracts the program name value to be used from either:
	 * 1. The engine parameter title
	 * 2. The second entry of the startup key
	 * 3. The program name of the load info
	 * 4. Property "com.ibm.debug.pdt.team.profileName"
	 * @param startInfo the startup info holding the engine parameters
	 * @return the program name, or null if none was found
	 */
	protected static String getProgramName(PICLAbstractStartupInfo startInfo)
	{
		//Use engine parameter title if set.
		EngineParameters engineParameters = startInfo.getEngineParms();
		String programName = engineParameters.getTitle();
		if(!PDTCoreUtils.isEmpty(programName))
		{
			return programName;
		}
		
		//Use startup key if set.
		String startupKey = engineParameters.getStartupKey();
		if(startupKey != null)
		{
			//The program name is the second parameter
			String[] startKeyParms = startupKey.split(",", 3); //$NON-NLS-1$
			if(startKeyParms.length > 1)
			{
				String pgmName = startKeyParms[1].trim();
				if(!pgmName.isEmpty())
				{
					return pgmName;
				}
			}
		}
		
		//Use load info program name if set.
		if (startInfo instanceof IPICLLoadInfo)
		{
			programName = ((IPICLLoadInfo)startInfo).getProgramName();
			if(!PDTCoreUtils.isEmpty(programName))
			{
				return programName;
			}
		}
		
		//Use event properties
		return engineParameters.getAttribute("com.ibm.debug.pdt.team.profileName"); //$NON-NLS-1$
	}
	
	/**
	 * Synchronized so daemon inputs are handled one at a time, serializing key generation and
	 * target creation.
	 */
	@Override
	public synchronized boolean figureOutWhatToDo(DaemonCore.OldDaemonInput input)
	{
		TraceUtils.traceApplication("In default Launcher"); //$NON-NLS-1$
		OldEngineParameters engineParameters = new OldEngineParameters();
		Socket socket = input.getSocket().getSocket();
		engineParameters.setInfo(input.getInputArray(), socket);
		
		//If a user is enforced and none was given, refuse connection
	    if(fParms.isUserEnforced())
		{
			if(engineParameters.getUser() == null)
			{
				TraceUtils.logError(NLS.bind(Messages.EQARD1000, engineParameters.getArguments()));
				return false;
			}
		}
		
		return useDelegateLaunchConfig(input, engineParameters);
	}
	
	private boolean useDelegateLaunchConfig(DaemonCore.OldDaemonInput input, OldEngineParameters engineParameters)
    {	
    	// The input is stored under its key before the target is made, so it remains stored even
    	// when creation fails and false is returned.
    	int key = DAASDaemon.generateKey();
    	DAASDaemon.storeOldDaemonInput(key, input);

    	PICLAbstractStartupInfo startupInfo = createPICLStartupInfo(engineParameters);
		String programName = getProgramName(startupInfo);

		IPDTDebugTarget target = createDebugTarget(startupInfo, key);
		// A DebuggeeProcess is required because the fallback program name below casts the process
		// to it.
		if (target == null || !(target.getProcess() instanceof DebuggeeProcess)) {
			return false;
		}
		
		TraceUtils.traceApplication("Debug target created"); //$NON-NLS-1$
		if(programName == null)
		{
			DebuggeeProcess process = (DebuggeeProcess)target.getProcess();
			programName = PDTCoreUtils.getValidFileNameOldEscape(process.getBasePgmProfileName());
		}
		//Save target name
		if (startupInfo instanceof IPICLLoadInfo)
		{
			((IPICLLoadInfo)startupInfo).setProgramName(programName);
		}
		if(target instanceof IDAASDebugTarget)
		{
			DAASSessionManager.getInstance().addDebugTarget((IDAASDebugTarget)target);
		}	    	
		return true;
    }

	/**
	 * Separate launch may be requested on the launch config even though there is no debugger
     * associated with it. Ignore.
	 */
	@Override
	public void launch(ILaunchConfiguration configuration, String mode,
			ILaunch launch, IProgressMonitor monitor) throws CoreException {
		TraceUtils.logString("Launch incorrectly requested, ignoring:" + configuration.getName()); //$NON-NLS-1$
	}
	
	/**
	 * Set parameters for this delegate.
	 * @param parms the parameters to use
	 */
	public static void setParms(DAASParameters parms)
	{
		// The parameters are static and shared by every delegate; targets created afterwards use
		// the new set.
		fParms = parms;
	}
	
	/**
	 * Get parameters used in this delegate
	 * @return The params being used
	 */
	public static DAASParameters getParms()
	{
		return fParms;
	}
}
