package com.ibm.debug.pdt.daas.internal.application;

public interface IMvsConsoleCommand {
	
	/**
	 * Register the console command.
	 */
	void register();
}
