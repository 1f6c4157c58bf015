package com.ibm.debug.pdt.daas.internal.application;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class.
 */
public class DAASPlugin extends Plugin {

	public static final String PLUGINID = "com.ibm.debug.pdt.daas.application"; //$NON-NLS-1$

	// The shared instance.
	static DAASPlugin fInstance = null;

	/**
	 * Guards fInstance so getInstance sees the value set in start and cleared in stop from any
	 * thread.
	 */
	private static Object fSyncObject = new Object();

	/**
	 * Acts as a singleton and returns the instance of the plugin.
	 * 
	 * @return the plugin instance created when started
	 */
	public static Plugin getInstance() {
		synchronized (fSyncObject) {
			return fInstance;
		}
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		synchronized (fSyncObject) {
			fInstance = this;
		}
		// Trace setup runs only when the platform debug option for this plugin is on.
		if (isDebugging()) {
			TraceUtils.initializeTrace();
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		synchronized (fSyncObject) {
			fInstance = null;
		}
	}

}
