package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.application.TraceUtils;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPMessage;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPThread;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;

import java.util.Arrays;
import java.util.Objects;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IThread;

/**
 * Represents a 'threads' request.
 * 
 */
public class DAPThreadsRequest extends AbstractDAPRequestWithDebugTarget
{
    /**
     * Constructor
     * 
     * @param request the 'request' JSON object
     * @param session the DAP session
     */
    DAPThreadsRequest(JsonObject request, DAPSession session)
    {
        super(request, session);
    }

    /**
     * Returns the DAP command type.
     * 
     * @return the command type
     */
    @Override
    public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
    {
        return IDAPConstants.DAP_COMMAND_TYPE.THREADS;
    }

    /**
     * Returns the response for the DAP request.
     * 
     * @param debugTarget the DAAS debug target
     * 
     * @return the response
     */
    @Override
    protected DAPResponse getResponse(IDAASDebugTarget debugTarget) throws DebugException, EngineRequestException
    {
        DAPThread[] threads = getThreads(debugTarget);
        // A null array means no threads were found; fMessage already holds the reason, so no
        // response is built.
        return (threads == null ? null : DAPResponse.getResponse(this, fDapSession, new Object[] { threads }));
    }

    /**
     * Returns the threads.
     * 
     * @param debugTarget the DAAS debug target
     * 
     * @return the array of threads
     */
    private DAPThread[] getThreads(IDAASDebugTarget debugTarget) throws DebugException, EngineRequestException
    {
        DAPThread[] threads = null;
        IThread dbgThreads[] = debugTarget.getThreads();

        // A null or empty thread list yields null and the EQARD1020 message.
        if (dbgThreads != null && dbgThreads.length != 0)
        {
            threads = new DAPThread[dbgThreads.length];
            for (int i = 0; i < dbgThreads.length; i++)
            {
                // A thread of any other type leaves a null slot at its index; the slots are
                // dropped after the loop.
                if (dbgThreads[i] instanceof DebuggeeThread)
                {
                    threads[i] = new DAPThread((DebuggeeThread)dbgThreads[i]);
                }
                else
                {
                    TraceUtils.logWarning("Thread ignored:" + dbgThreads[i].getName());
                }
            }
            threads = Arrays.stream(threads).filter(Objects::nonNull).toArray(DAPThread[]::new);
        }
        else
        {
            fMessage = new DAPMessage(Messages.EQARD1020);
        }
        return threads;
    }

    /**
     * Returns an empty thread list while attaching without a debug target.
     * 
     * @return the response
     */
    @Override
    protected DAPResponse processRequest()
    {
        IDAASDebugTarget debugTarget = fDapSession.getDebugTarget();
        // While attaching, the debug target may not exist yet, so answer with an empty list
        // instead of passing to the base class.
        if (debugTarget == null && fDapSession.isAttach())
        {
            return DAPResponse.getResponse(this, fDapSession, new Object[] { new DAPThread[0] });
        }
        return super.processRequest();
    }
}
