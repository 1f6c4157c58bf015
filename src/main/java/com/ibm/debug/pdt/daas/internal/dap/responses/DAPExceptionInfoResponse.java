/*
 * Builds the reply to a DAP exceptionInfo request by writing an exception id and break mode into
 * the body taken from the base class.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPExceptionBreakMode;

public class DAPExceptionInfoResponse extends DAPResponse {

    DAPExceptionInfoResponse(int requestSequence, boolean success, DAPSession dapSession, Object[] args) {
        super(requestSequence, success, "exceptionInfo", dapSession);
        JsonObject body = getBodyObject();
        // args[0] must be a String. A shorter array or other types throw at the cast or index.
        body.addProperty("exceptionId", (String)args[0]);
        // args[1] must be a DAPExceptionBreakMode, and its toString text is stored as breakMode.
        body.addProperty("breakMode", ((DAPExceptionBreakMode)args[1]).toString());
    }

    /**
     * @return ExceptionInfo
     */
    @Override
    protected IDAPConstants.DAP_COMMAND_TYPE getCommandType() {
        return IDAPConstants.DAP_COMMAND_TYPE.EXCEPTION_INFO;
    }
}
