package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPTerminateArguments;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPMessage;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;

import org.eclipse.debug.core.DebugException;

/**
 * Represents a 'terminate' request.
 * 
 */
public class DAPTerminateRequest extends DAPRequest
{
    /**
     * Constructor
     * 
     * @param request the 'request' JSON object
     * @param session the DAP session
     */
    DAPTerminateRequest(JsonObject request, DAPSession session)
    {
        super(request, session);
    }

    /**
     * Returns the DAP command type
     * 
     * @return the command type
     */
    @Override
    public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
    {
        return IDAPConstants.DAP_COMMAND_TYPE.TERMINATE;
    }

    /**
     * Returns the 'terminate' specific arguments of the request.
     * 
     * @return the 'terminate' specific arguments
     */
    @Override
    public DAPTerminateArguments getArguments()
    {
        return (DAPTerminateArguments)super.getArguments();
    }

    /**
     * Returns the response for the DAP request.
     * 
     * @return the response
     */
    @Override
    protected DAPResponse processRequest()
    {
        IDAASDebugTarget debugTarget = fDapSession.getDebugTarget();

        // Terminate restart is not supported
        if (getArguments() != null && getArguments().isRestart())
        {
            // A restart request is refused with an error message instead of terminating, and no
            // response is built.
            fMessage = new DAPMessage(Messages.EQARD1023, true);
            return null;
        }

        if (debugTarget != null)
        {
            try
            {
                debugTarget.terminate();
            }
            catch (DebugException e)
            {
                fMessage = new DAPMessage(e);
            }
        }
        if (fMessage == null)
        {
            // A missing debug target counts as already terminated, so the request succeeds with
            // nothing to stop.
            if (debugTarget == null || debugTarget.isTerminated())
            {
                return DAPResponse.getResponse(this, fDapSession);
            }

            // target still not terminated
            fMessage = new DAPMessage(Messages.EQARD1018, true);
        }

        // Every path reaching here has set fMessage: a refused restart, a failed terminate call,
        // or a target that still reports itself running.
        return null;
    }
}
