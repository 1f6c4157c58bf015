/*
 * Wraps a checksum string and the algorithm that produced it as "algorithm" and "checksum" JSON
 * properties.
 */
package com.ibm.debug.pdt.daas.internal.dap.model;

import com.ibm.debug.pdt.daas.internal.dap.DAPItem;

public class DAPChecksum extends DAPItem {
	/**
	 * The constant names are written as they stand.
	 */
	public enum ALGORITHM { MD5, SHA1, SHA256, timestamp };

	public DAPChecksum(ALGORITHM algorithm, String checksum) {
		getAsJsonObject().addProperty("algorithm", algorithm.toString());
		getAsJsonObject().addProperty("checksum", checksum);
	}
}
