package com.ibm.debug.pdt.daas;

import com.ibm.debug.pdt.daas.internal.application.DAASPDTApplication;
import com.ibm.debug.pdt.daas.internal.application.Messages;

/**
 * This class is the entry point for the DAAS application.
 * 
 */
public class DAASApplication
{
	/**
	 * The field is declared before fInstance, so the shared application exists before the
	 * singleton is built.
	 */
	private static final DAASPDTApplication fPDTApplication = DAASPDTApplication.getSingleton();	
	private static final DAASApplication fInstance = new DAASApplication();	
	
	private DAASApplication()
	{
		
	}
	
	public static DAASApplication getInstance()
	{
		return fInstance;
	}	

	/**
	 * Starts the DAAS application.
	 * 
	 * @param parameters the application parameters
	 * @return true if the application is still running after the startup wait, false otherwise.
	 * @throws Exception if the application is already running
	 */
	public boolean start(final String[] parameters) throws Exception
	{
		if (fPDTApplication.isRunning())
		{
			throw new Exception(Messages.EQARD1040);
		}
		
		// The application runs on its own daemon thread, so it never keeps the JVM alive by
		// itself.
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				fPDTApplication.start(parameters);
			}
		}, "PDT-DAAS Application"); //$NON-NLS-1$
		t.setDaemon(true);
		t.start();
		try
		{
			// If start returns or throws within these 5 seconds, the thread has ended and this
			// method returns false. An interrupt cuts the wait short.
			Thread.sleep(5000);
		}
		catch (InterruptedException e)
		{

		}
		return t.isAlive();
	}
	
	/**
	 * Stops the DAAS application.
	 *
	 */
	public void stop()
	{
		fPDTApplication.stop();
			
		try
		{
			// Gives the application 5 seconds to shut down. An interrupt is ignored and ends the
			// wait early.
			Thread.sleep(5000);
		}
		catch(InterruptedException e)
		{}
	}
	
}
