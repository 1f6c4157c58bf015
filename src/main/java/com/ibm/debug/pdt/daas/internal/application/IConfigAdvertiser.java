/*
 * Publishes the listening ports and whether only one port is used.
 */
package com.ibm.debug.pdt.daas.internal.application;

public interface IConfigAdvertiser {

	/**
	 * Advertise the configuration
	 */
	void advertiseConfiguration(int port, int sslPort, boolean singlePortOnly) throws Exception;
}
