package com.ibm.debug.pdt.daas.internal.application;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * DAASMvsConsoleCommandUtils contains helper methods for finding extensions of
 * the IMvsConsoleCommand interface.
 *
 */
public class DAASMvsConsoleCommandUtils
{
	private static boolean fExtensionsSearched = false;
    private static IMvsConsoleCommand fMvsConsoleCommand = null;
    
    private DAASMvsConsoleCommandUtils()
    {
    	//private constructor
    }
    
    /**
     * Get an implementation of an MVS console command.  This will only look
     * for one extension.  If more than one extension is found for this plug-in
     * it will only return the first one found.<br><br>
     * If no extension were found (default) it will return null which yields no
     * ability to do commands.
     * @return The mvs console command interface
     */
    public static synchronized IMvsConsoleCommand getMvsConsoleCommand()
    {
    	// The registry is searched at most once. If no usable extension was found, later calls
    	// return null without searching again. Synchronized so concurrent first calls do not both
    	// search.
    	if(fMvsConsoleCommand == null && !fExtensionsSearched)
    	{
    		fExtensionsSearched = true;
    		IExtensionRegistry registry = Platform.getExtensionRegistry();
            IExtensionPoint extension = registry.getExtensionPoint("com.ibm.debug.pdt.daas.application.daasMvsConsoleCommand"); //$NON-NLS-1$ 
            if(extension != null)
            {
            	IConfigurationElement[] elements = extension.getConfigurationElements();
            	if(elements.length > 1)
            	{
            		//Log a message here to say that more than 1 extension was found and we will only be using the first.
            		TraceUtils.traceApplication("More than 1 mvs console command was found. Only first one will be used."); //$NON-NLS-1$
            	}
            	
                // Elements are tried in order and the first one created successfully wins.
                // Failures are logged and the next element is tried.
                for (IConfigurationElement config : elements)
                {
                	try
					{   
						fMvsConsoleCommand = (IMvsConsoleCommand)config.createExecutableExtension("class"); //$NON-NLS-1$
						break;
					} 
					catch (CoreException e)
					{
						TraceUtils.logException(e);  
					}
					catch (ClassCastException e)
					{
						//This class should implement IMvsConsoleCommand so if it's not then
						//we need exception and debugging information.
						TraceUtils.logException(e);
					}
                }
            }
    	}
    	return fMvsConsoleCommand;
    }
}
