// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;

import daas.standin.Program;

import java.util.Arrays;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * A variable, field, register or evaluated expression, which is its own value. The value is
 * evaluated by the program each time it is read, in its frame, or in the frame its expression's
 * location names. A group's fields are its children, named GRP.FIELD.
 */
public abstract class ExprNodeBase extends PDTDebugElement implements IVariable, IValue
{
	private final StackFrame fFrame;
	private final ExpressionBase fExpression;
	private final String fName;
	/** What the program evaluates and assigns: the name, GRP.FIELD, %Rn or an expression. */
	private final String fPath;

	ExprNodeBase(StackFrame frame, ExpressionBase expression, String name, String path)
	{
		super(frame != null ? frame.getDebugTarget() : expression.getDebugTarget());
		fFrame = frame;
		fExpression = expression;
		fName = name;
		fPath = path;
	}

	private Program.Frame frame() throws Program.ProgramException
	{
		StackFrame frame = fExpression == null ? fFrame : fExpression.frame();
		if (frame == null || frame.fFrame == null)
		{
			throw new Program.ProgramException("The program is not stopped"); //$NON-NLS-1$
		}
		return frame.fFrame;
	}

	private DebugEngine engine()
	{
		return ((PDTDebugTarget) getDebugTarget()).getDebugEngine();
	}

	Program.Value value() throws Program.ProgramException
	{
		return engine().fProgram.evaluate(frame(), fPath);
	}

	void assign(String expression) throws Program.ProgramException
	{
		engine().fTarget.trace("-> set " + fPath); //$NON-NLS-1$
		engine().fProgram.assign(frame(), fPath, expression);
	}

	/** The expression this node was evaluated for, or null for a variable of a frame. */
	public ExpressionBase getExpression()
	{
		return fExpression;
	}

	public int getLanguageID()
	{
		return Language.ID;
	}

	public int getTypeIndex()
	{
		return 0;
	}

	@Override
	public String getName()
	{
		return fName;
	}

	@Override
	public IValue getValue()
	{
		return this;
	}

	@Override
	public String getValueString()
	{
		try
		{
			return value().toString();
		}
		catch (Program.ProgramException e)
		{
			return e.getMessage();
		}
	}

	/** "number", "string" or "group"; null when there is no value. */
	@Override
	public String getReferenceTypeName()
	{
		try
		{
			Program.Value value = value();
			return value.isGroup() ? "group" : value.scalar instanceof Long ? "number" : "string"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		catch (Program.ProgramException e)
		{
			return null;
		}
	}

	public int getNumChildren()
	{
		return getChildren().length;
	}

	@Override
	public PDTDebugElement[] getChildren()
	{
		try
		{
			Program.Value value = value();
			if (value.isGroup())
			{
				return value.fields.keySet().stream().map(field -> new ExprNode(fFrame, fExpression, fPath + '.' + field, fPath + '.' + field))
						.toArray(PDTDebugElement[]::new);
			}
		}
		catch (Program.ProgramException e)
		{
			// No value, so no fields.
		}
		return new PDTDebugElement[0];
	}

	@Override
	public IVariable[] getVariables()
	{
		PDTDebugElement[] children = getChildren();
		return Arrays.copyOf(children, children.length, IVariable[].class);
	}

	@Override
	public boolean hasVariables()
	{
		return hasChildren();
	}

	@Override
	public boolean isAllocated()
	{
		return true;
	}

	@Override
	public boolean hasValueChanged()
	{
		return false;
	}

	/** Assigns the value of the expression; inside a multiple request it is queued. */
	@Override
	public void setValue(String expression) throws DebugException
	{
		if (!engine().queue(this, expression))
		{
			try
			{
				assign(expression);
			}
			catch (Program.ProgramException e)
			{
				requestFailed(e.getMessage(), e);
			}
		}
	}

	@Override
	public void setValue(IValue value) throws DebugException
	{
		setValue(value.getValueString());
	}

	@Override
	public boolean supportsValueModification()
	{
		return true;
	}

	/** The program checks the expression when it is assigned. */
	@Override
	public boolean verifyValue(String expression)
	{
		return true;
	}

	@Override
	public boolean verifyValue(IValue value)
	{
		return true;
	}
}
