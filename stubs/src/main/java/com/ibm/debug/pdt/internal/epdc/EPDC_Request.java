// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.epdc;

/** Engine requests; only their properties are used here. */
public class EPDC_Request
{
	/** A property sent with a request and kept by what the request creates, e.g. a breakpoint. */
	public static class EProperty
	{
		public final int key;
		public final String value;

		public EProperty(int key, String value)
		{
			this.key = key;
			this.value = value;
		}
	}
}
