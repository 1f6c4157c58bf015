package com.ibm.debug.pdt.daas.internal.application;

/** The registration check a test fragment contributes: it fails while the system property daas.test.refuse is true. */
public class TestRegistrationCheck implements IRegistrationCheck
{
	@Override
	public byte[] register() throws Exception
	{
		if (Boolean.getBoolean("daas.test.refuse"))
		{
			throw new Exception("refused by the test");
		}
		return new byte[0];
	}
}
