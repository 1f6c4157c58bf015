package com.ibm.debug.pdt.daas.internal.dap;

import com.ibm.debug.daemon.DaemonSocketConnection;
import com.ibm.debug.daemon.internal.core.IExtendedDaemonService;
import com.ibm.debug.pdt.daas.internal.application.TraceUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Extended daemon service that handles the encoding of a DAP request.
 */
public class DAPExtendedDaemonService implements IExtendedDaemonService, IDAPConstants
{	
	public boolean isHandled(int version) {

		// accept only DAP requests. DAP requests begin with C, which in ascii encoding is 0x43
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(bytes);

		try {
			dataStream.writeInt(version);
			String readBytes = bytes.toString(ASCII_ENCODING.name());
			return "Content-Length:".startsWith(readBytes); //$NON-NLS-1$
		} catch (IOException e) {
			TraceUtils.logException(e);
		}
		return false;
	}

	
	public void startService(int version, DaemonSocketConnection connection) {
		new DAPSession(connection);	
		
	}

}
