package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.IDB2DebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.DAPUtils;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPVariablesArguments;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPMessage;
import com.ibm.debug.pdt.daas.internal.dap.model.DAPVariable;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.EmptyStackFrame;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.core.model.ExpressionBase;
import com.ibm.debug.pdt.internal.core.model.GlobalVariable;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.StackFrame;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IRegister;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.osgi.util.NLS;

/**
 * Represents a 'variables' request.
 * 
 */
public class DAPVariablesRequest extends AbstractDAPRequestWithDebugTarget
{
    /** Empty array of SQL variables */
    private static final DAPVariable[] EMPTY_SQL = {};

    /**
     * Constructor
     * 
     * @param request the 'request' JSON object
     * @param session the DAP session
     */
    DAPVariablesRequest(JsonObject request, DAPSession session)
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
        return IDAPConstants.DAP_COMMAND_TYPE.VARIABLES;
    }

    /**
     * Returns the 'variables' specific arguments of the request.
     * 
     * @return the 'variables' specific arguments
     */
    @Override
    public DAPVariablesArguments getArguments()
    {
        return (DAPVariablesArguments)super.getArguments();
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
        // A null result means fMessage already carries the reason, so no response is built.
        DAPVariable[] variables = getVariables(debugTarget, getArguments().getVariablesReference());
        return (variables == null ? null : DAPResponse.getResponse(this, fDapSession, new Object[] { variables }));
    }

    /**
     * Returns the variables of a scope or of hierarchical/indexed variables
     * 
     * @param debugTarget        the DAAS debug target
     * @param variablesReference the variables reference of an object having variables
     * 
     * @return array of variables
     * 
     * @throws DebugException
     */
    private DAPVariable[] getVariables(IDAASDebugTarget debugTarget, int variablesReference)
    throws DebugException, EngineRequestException
    {
        // See if this variable reference has a cached object
        Object obj = debugTarget.getVariable(variablesReference);
        // On a cache miss the reference should name a scope (locals, globals or registers). A
        // reference registered for a variable but no longer cached skips the scope lookup and ends
        // with the EQARD1032 message below.
        if (obj == null)
        {
            // No object was retrieved. Unless this is a hierarchical or indexed variables dive case whose
            // variable object is no longer in cache, see what scope is requested
            if (!debugTarget.isVariablesReference(variablesReference))
            {
                IDAPConstants.SCOPE scope = debugTarget.getScopeFromVariableReference(variablesReference);

                if (scope != null)
                {
                    // The frame comes from the id stored with the scope reference; when it cannot
                    // be found, the thread is the current thread or the first debuggee thread.
                    int frameId = debugTarget.getFrameId(variablesReference);
                    StackFrame frame = DAPUtils.getFrame(debugTarget, frameId);
                    DebuggeeThread thread = frame != null ? (DebuggeeThread)frame.getThread() : getThread(debugTarget);

                    // An EmptyStackFrame stands in for a missing frame so the scope queries below
                    // still get a frame; if no thread exists either, frame stays null.
                    if (frame == null && thread != null)
                    {
                        // Fall back to an EmptyStackFrame when no frame was found
                        frame = new EmptyStackFrame(thread, debugTarget.getDebugEngine());
                    }
                    if (scope == IDAPConstants.SCOPE.LOCAL_SCOPE)
                    {
                        ExprNodeBase[] localVariables = thread.getLocals(frame);
                        if (localVariables == null || localVariables.length == 0)
                        {
                            fMessage = new DAPMessage(Messages.EQARD1026);
                            return null;
                        }
                        // Get SQL variables
                        DAPVariable[] sqlVariables = null;
                        // Only DB2 targets contribute SQL variables; other targets use the shared
                        // empty array, so numSQLVariables is 0.
                        if (debugTarget instanceof IDB2DebugTarget)
                        {
                            sqlVariables = ((IDB2DebugTarget)debugTarget).getSQLVariables(frame);
                        }
                        else
                        {
                            sqlVariables = EMPTY_SQL;
                        }
                        int numSQLVariables = sqlVariables.length;
                        // Calculate start index and number of variables to get
                        int start = getArguments().getStart();
                        int count = getArguments().getCount();

                        // SQL variables are indexed after the locals: with 3 locals and 2 SQL
                        // variables, combined indices 0-2 are locals and 3-4 map to
                        // sqlVariables[0] and sqlVariables[1].
                        int variablesNumber = localVariables.length + numSQLVariables;
                        // A negative start is treated as 0.
                        if (start < 0)
                        {
                            start = 0;
                        }
                        // max(n, count) is never below n, so the min is always n and count never
                        // shortens the result: n=5, count=2 gives end = 5, and the entries from
                        // start to the end are returned.
                        int end = Math.min(variablesNumber, Math.max(variablesNumber, count));
                        DAPVariable[] dapVariables = new DAPVariable[end - start];
                        for (int i = start; i < end; i++)
                        {
                            // Check if it's from the native variables list or from
                            // SQL variables list
                            if (i < localVariables.length)
                            {
                                // Create DAPVariable instance for the variable
                                DAPVariable var = new DAPVariable(localVariables[i],
                                        getVariableReference(debugTarget, localVariables[i],
                                                variablesReference));
                                // Entries are stored relative to start, so the first returned
                                // entry is the variable at index start.
                                dapVariables[i - start] = var;
                            }
                            else
                            {
                                // Variable from SQL variables list
                                dapVariables[i - start] = sqlVariables[i - localVariables.length];
                            }
                        }
                        return dapVariables;
                    }
                    else if (scope == IDAPConstants.SCOPE.GLOBAL_SCOPE)
                    {
                        // Globals come from the engine, not from the frame; the frame is used only
                        // to evaluate each value.
                        GlobalVariable[] globalVariables =
                                debugTarget.getDebugEngine().getGlobalVariables();
                        if (globalVariables == null || globalVariables.length == 0)
                        {
                            fMessage = new DAPMessage(Messages.EQARD1026);
                            return null;
                        }
                        // Calculate start index and number of variables to get
                        int start = getArguments().getStart();
                        int count = getArguments().getCount();
                        int variablesNumber = globalVariables.length;
                        if (start < 0)
                        {
                            start = 0;
                        }
                        // As above, end always equals the number of globals, whatever count is.
                        int end =
                                Math.min(variablesNumber, Math.max(variablesNumber, count));
                        DAPVariable[] dapVariables = new DAPVariable[end - start];
                        for (int i = start; i < end; i++)
                        {
                            // Create DAPVariable instance for the variable
                            DAPVariable var = new DAPVariable(globalVariables[i],
                                    getValue(globalVariables[i], frame, debugTarget));
                            dapVariables[i - start] = var;
                        }
                        return dapVariables;
                    }
                    else if (scope == IDAPConstants.SCOPE.REGISTERS_SCOPE)
                    {
                        // Register groups are listed as expandable entries; a frame with no groups
                        // yields EQARD1043.
                        IRegisterGroup[] groups = frame.getRegisterGroups();
                        if (groups == null || groups.length == 0)
                        {
                            fMessage = new DAPMessage(Messages.EQARD1043);
                            return null;
                        }
                        // Calculate start index and number of variables to get
                        int start = getArguments()
                                .getStart();
                        int count = getArguments()
                                .getCount();
                        int variablesNumber = groups.length;
                        if (start < 0)
                        {
                            start = 0;
                        }
                        int end = Math
                                .min(variablesNumber, Math.max(variablesNumber, count));

                        DAPVariable[] dapVariables = new DAPVariable[end - start];
                        for (int i = start; i < end; i++)
                        {
                            // Create DAPVariable instance for the register group
                            DAPVariable reg = new DAPVariable(groups[i],
                                    getGroupReference(debugTarget, groups[i], variablesReference));
                            dapVariables[i - start] = reg;
                        }
                        return dapVariables;
                    }
                }
            }
        }
        else
        {
            // Variable was retrieved based on the variableReference
            obj = debugTarget.getVariable(variablesReference);
            // A cached ExprNodeBase is a variable being expanded, and its children become the
            // listed variables.
            PDTDebugElement[] children;
            if (obj instanceof ExprNodeBase)
            {
                children = ((ExprNodeBase)obj).getChildren();
                if (children == null || children.length <= 0)
                {
                    fMessage = new DAPMessage(Messages.EQARD1026);
                    return null;
                }
                int start = getArguments().getStart();
                int count = getArguments().getCount();
                int variablesNumber = children.length;
                if (start < 0)
                {
                    start = 0;
                }
                // end always equals children.length, whatever count is.
                int end = Math.min(variablesNumber, Math.max(variablesNumber, count));
                DAPVariable[] dapVariables = new DAPVariable[end - start];
                for (int i = start; i < end; i++)
                {
                    // Create DAPVariable instance for the variable
                    DAPVariable var = new DAPVariable((IVariable)children[i],
                            getVariableReference(debugTarget, (IVariable)children[i], variablesReference));
                    dapVariables[i - start] = var;
                }
                return dapVariables;
            }
            else if (obj instanceof IRegisterGroup)
            {
                // A cached register group expands to its registers, which are leaves and get no
                // variables reference of their own.
                IRegisterGroup group = (IRegisterGroup)obj;
                IRegister[] registers = group.getRegisters();
                if (registers == null || registers.length <= 0)
                {
                    fMessage = new DAPMessage(Messages.EQARD1044);
                    return null;
                }
                int start = getArguments().getStart();
                int count = getArguments().getCount();
                int variablesNumber = registers.length;
                if (start < 0)
                {
                    start = 0;
                }
                int end = Math.min(variablesNumber, Math.max(variablesNumber, count));
                DAPVariable[] dapRegisters = new DAPVariable[end - start];
                for (int i = start; i < end; i++)
                {
                    // Create DAPVariable instance for the register
                    DAPVariable reg = new DAPVariable(registers[i]);
                    dapRegisters[i - start] = reg;
                }
                return dapRegisters;
            }
        }
        // Reached when the reference matched no known scope or cached type, or when a registered
        // reference is no longer cached. The message names the reference, unless a message is
        // already set.
        if (fMessage == null)
        {
            fMessage = new DAPMessage(NLS.bind(Messages.EQARD1032, variablesReference));
        }
        return null;
    }

    /**
     * Gets the current thread or the first thread in the thread list
     * 
     * @param target
     * @return the current thread or the first thread in the thread list or null
     *         when the current and thread list is empty
     * @throws DebugException
     */
    private DebuggeeThread getThread(IDAASDebugTarget target)
    throws DebugException
    {
        // The current thread is preferred; otherwise the first DebuggeeThread in list order is
        // used, or null if there is none.
        DebuggeeThread thread = target.getCurrentThread();
        if (thread == null)
        {
            IThread[] threads = target.getThreads();
            if (threads != null)
            {
                for (IThread t : threads)
                {
                    if (t instanceof DebuggeeThread)
                    {
                        thread = (DebuggeeThread)t;
                        break;
                    }
                }
            }
        }
        return thread;
    }

    /**
     * Evaluates the value for the global variable in the specified stack frame and debug target.
     *
     * @param globalVariable the GlobalVariable for which the value is requested
     * @param stackFrame     the stack frame
     * @param debugTarget    the DebugTarget owning the stack frame
     * @return the evaluated value, or the variable's expression if it could not be evaluated
     */
    private String getValue(GlobalVariable globalVariable, StackFrame stackFrame, IDAASDebugTarget debugTarget)
    throws EngineRequestException, DebugException
    {
        // The frame may be an EmptyStackFrame or may belong to another target, so its thread is
        // checked before use.
        DebuggeeThread thread = (DebuggeeThread)stackFrame.getThread();
        int fid = stackFrame.getId();
        // Fall back to the stopping thread when the frame has no thread or it belongs to another debug target
        if (thread == null || thread.getDebugTarget() != debugTarget)
        {
            // The cast requires the target to be a PDTDebugTarget; its stopping thread replaces
            // the frame's thread.
            PDTDebugTarget dbgTgt = (PDTDebugTarget)debugTarget;
            thread = dbgTgt.getStoppingThread();
        }
        if (thread != null)
        {
            // The expression is evaluated at the frame's file and line so it resolves in that
            // frame's context.
            int line = stackFrame.getLineNumber();
            String expressionText = globalVariable.getExpression();
            Location currentLocation = new Location(getViewFile(thread, fid), line);
            ExpressionBase exprBase = thread.evaluateExpression(currentLocation, expressionText, 1, 0, false);
            PDTDebugElement[] children = exprBase.getChildren();
            // Only a single-child result is taken as the value; any other shape falls back to the
            // expression text, as does a missing thread.
            if (children.length == 1)
            {
                return DAPUtils.getVariableValue(children[0]);
            }
        }
        return globalVariable.getExpression();
    }

    /**
     * Return the ViewFile for a stack frame having a provided id
     * 
     * @param thread  thread hosting the stack frames
     * @param frameId id of the stack frame, which ViewFile is requested
     * @return ViewFile for the stack frame
     * @throws DebugException
     */
    private ViewFile getViewFile(DebuggeeThread thread, int frameId)
    throws DebugException
    {
        // Linear search by frame id; returns null when no StackFrame on the thread has that id.
        for (IStackFrame frame : thread.getStackFrames())
        {
            if (frame instanceof StackFrame)
            {
                if (((StackFrame)frame).getId() == frameId)
                {
                    return ((StackFrame)frame).getViewFile();
                }
            }
        }
        return null;
    }

    /**
     * Returns a variable reference for the specified variable.
     * 
     * @param debugTarget        the DAAS debug target
     * @param var                the variable for which a variable reference is requested
     * @param variablesReference the variables reference of an object hosting variables
     * 
     * @return the variables reference or 0 if the variable has no children
     * 
     * @throws DebugException
     */
    private int getVariableReference(IDAASDebugTarget debugTarget, IVariable var, int variablesReference)
    throws DebugException
    {
        // Only expandable ExprNodeBase variables get a registered reference; 0 marks a leaf that
        // DAP clients do not expand. A node counts as expandable if either its child count or
        // hasChildren reports children.
        if (var instanceof ExprNodeBase)
        {
            // Check if the variable has some children
            if ((((ExprNodeBase)var).getNumChildren() > 0) || ((ExprNodeBase)var).hasChildren())
            {
                return debugTarget.registerVariableReference(var, variablesReference);
            }
        }
        return 0;
    }

    /**
     * Returns a variable reference for the specified register group.
     * 
     * @param debugTarget        the DAAS debug target
     * @param group              the IRegisterGroup for which a variable reference is requested
     * @param variablesReference the variables reference of an object hosting variables
     * @return the variables reference or 0 if the group has no registers
     */
    private int getGroupReference(IDAASDebugTarget debugTarget, IRegisterGroup group, int variablesReference)
    throws DebugException
    {
        // Check if the group has some children
        if (group.hasRegisters())
        {
            // A group without registers gets 0, so clients show it as not expandable.
            return debugTarget.registerVariableReference(group, variablesReference);
        }
        return 0;
    }
}
