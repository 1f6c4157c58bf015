package com.ibm.debug.pdt.daas.internal.application;

/** The MVS console command a test fragment contributes: its registration sets the system property daas.test.console. */
public class TestConsoleCommand implements IMvsConsoleCommand
{
	@Override
	public void register()
	{
		System.setProperty("daas.test.console", "registered");
	}
}
