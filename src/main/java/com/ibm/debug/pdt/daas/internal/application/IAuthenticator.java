package com.ibm.debug.pdt.daas.internal.application;

/**
 * Validates a user and password.
 *
 */
public interface IAuthenticator {

	/**
	 * Any exception type may propagate to the caller.
	 */
	public String authenticate(String userid, String password) throws Exception;
}
