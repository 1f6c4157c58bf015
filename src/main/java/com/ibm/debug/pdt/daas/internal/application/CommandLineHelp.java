package com.ibm.debug.pdt.daas.internal.application;

import org.eclipse.osgi.util.NLS;

/**
 *  <p>This class contains the text to be displayed when the user requests usage help</p>
 * 
 */ 
public class CommandLineHelp extends NLS
{

    private static final String BUNDLE_NAME = "com.ibm.debug.pdt.daas.internal.application.commandLine"; //$NON-NLS-1$
    
	public static String Product_Help_Prompt ;
	public static String Product_Name ;
	public static String License_Description;
	public static String Product_Syntax_Full ;
	public static String Product_Help ;
	
	/**
	 * Fills the public static fields from the commandLine properties bundle. A field gets a value
	 * only if a key in that bundle has the same name.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, CommandLineHelp.class);
	}	
     
}
