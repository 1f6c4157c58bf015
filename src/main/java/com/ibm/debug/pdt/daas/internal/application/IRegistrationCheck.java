package com.ibm.debug.pdt.daas.internal.application;

/**
 * Interface for z/OS registration check.
 */
public interface IRegistrationCheck {

	/**
	 * Perform the registration check.
	 *
	 * @throws Exception
	 */
	byte[] register() throws Exception;

}
