package com.ibm.debug.pdt.daas.internal.application;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Utility methods for the IRegistrationCheck extension.
 */
public class DAASRegistrationCheckUtils {

	private static boolean fExtensionsSearched = false;
	private static IRegistrationCheck fRegistrationCheck = null;

	private DAASRegistrationCheckUtils() {
	}

	/**
	 * Get the registration check.
	 * 
	 * <p>
	 * This method may return <code>null</code> if no registration check extension could be created.
	 * 
	 */
	public static synchronized IRegistrationCheck getRegistrationCheck() {
		// The extension lookup runs at most once per process, even when it yields nothing. A later
		// call only returns the cached result.
		if (fRegistrationCheck == null && !fExtensionsSearched) {
			// prevent searching extensions more than once
			fExtensionsSearched = true;

			IExtensionPoint extension = Platform.getExtensionRegistry()
					.getExtensionPoint("com.ibm.debug.pdt.daas.application.daasRegistration"); //$NON-NLS-1$

			if (extension != null) {

				IConfigurationElement[] elements = extension.getConfigurationElements();

				if (elements.length > 1) {
					// only 1 is allowed.
					TraceUtils.traceApplication("More than 1 registration check was found. Only first one will be used."); //$NON-NLS-1$
				}

				// The first element that creates an IRegistrationCheck wins. Creation or cast
				// failures are logged, and the next element is tried.
				for (IConfigurationElement config : elements) {

					try {
						fRegistrationCheck = (IRegistrationCheck) config.createExecutableExtension("class"); //$NON-NLS-1$
						break;
					} catch (CoreException e) {
						TraceUtils.logException(e);
					} catch (ClassCastException e) {
						TraceUtils.logException(e);
					}
				}
			}
		}

		return fRegistrationCheck;
	}

}
