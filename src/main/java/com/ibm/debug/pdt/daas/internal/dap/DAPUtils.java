package com.ibm.debug.pdt.daas.internal.dap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.TraceUtils;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.StackFrame;

import java.util.Locale;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * DAP Utils for converting DAP system primitives.
 */
public class DAPUtils
{
    /**
     * Matches exactly one lowercase ASCII letter. Digits, symbols and non-ASCII letters do not
     * match, so they are left alone.
     */
    private static final String LOWERCASE_LETTER_REGEX = "[a-z]"; //$NON-NLS-1$
	private static final String EMPTY = ""; //$NON-NLS-1$

	/**
	 * @param item
	 * @return The JSON element converted to a plain Java value where possible,
	 *         or null for a missing or JSON null element
	 */
	public static Object getItemByType(JsonElement item)
	{
        // A key missing from the object and an explicit JSON null both give null, so callers
        // cannot tell them apart.
        if (item == null || item.isJsonNull())
        {
		    return null;
        }
        if (item.isJsonPrimitive())
        {
			JsonPrimitive primitive = item.getAsJsonPrimitive();

			if (primitive.isString())
            {
				return primitive.getAsString();
			}
            if (primitive.isBoolean())
            {
				return primitive.getAsBoolean();
			}
            if (primitive.isJsonArray())
            {
				return primitive.getAsJsonArray();
			}
            if (primitive.isJsonNull())
            {
				return null;
			}
            if (primitive.isJsonObject())
            {
				return primitive.getAsJsonObject();
			}
            // Numbers come back as Number, not a fixed boxed type, so callers convert with
            // intValue() or similar.
            if (primitive.isNumber())
            {
				return primitive.getAsNumber();
			}
			return item;
		}
        // Arrays and objects are returned as Gson trees, not converted.
        if (item.isJsonArray())
        {
			return item.getAsJsonArray();
		}
        if (item.isJsonObject())
        {
			return item.getAsJsonObject();
		}

        TraceUtils.logWarning("getItemByType: Unable to handle :" + item); //$NON-NLS-1$
		return item;
	}

	/**
	 * @param object
	 * @param name
	 * @return JsonElement object as an adaptable type.
	 */
	public static Object getItemByName(JsonObject object, String name)
	{
		// object must not be null. A missing name yields null through getItemByType.
		JsonElement item = object.get(name);
		return getItemByType(item);
	}

	/**
	 * Retrieve the variable value.
	 *
	 * @param element
	 *            IVariable object reference
	 * @return Variable value
	 */
	public static String getVariableValue(Object element)
	{

		if (element instanceof IVariable)
		{
			try
			{
				IVariable var = (IVariable) element;
				IValue val = var.getValue();
				// Order matters: a non-empty value string wins, then a named variable shows an
				// empty string, and an unnamed one shows the no-value label.
				boolean hasValueString = val.getValueString().length() != 0;

				if (hasValueString)
				{
					return val.getValueString();
				}
				else if (var.getName().length() != 0)
				{
					return EMPTY; // variable not available or for variables
									// that are part of array i.e. [x].
				}
				else
				{
					return PICLLabels.picl_value_error_no_value_available; // may
																			// also
																			// mean
																			// that
																			// we
																			// want
																			// to
																			// keep
																			// native
																			// PICL
																			// unavailable
																			// values
				}
			}
			catch (DebugException e)
			{
				// A failed lookup becomes the unknown label instead of propagating.
				return PICLLabels.debug_element_unknown;
			}

		}

		// Anything that is not an IVariable falls back to toString(). A null element throws
		// NullPointerException here.
		return element.toString();
	}

	/**
	 * Retrieve the variable type.
	 *
	 * @param element
	 *            IVariable object reference
	 * @return Variable type
	 */
	public static String getVariableType(Object element) throws DebugException
	{

		String str = null;

		if (element instanceof IVariable)
		{
			IVariable var = (IVariable) element;
			IValue val = var.getValue();
			str = val.getReferenceTypeName();
		}

		return str;
	}

	/**
	 * Retrieves a stack frame object by frame number
	 *
	 * @param target
	 *            target debug object
	 * @param frameId
	 *            frame key number; if value is 0 then null is returned
	 *
	 * @return stack frame object, or null if none matches
	 */
	public static StackFrame getFrame(IDAASDebugTarget target, int frameId) throws DebugException
	{
        if (frameId == 0)
        {
		    return null; // no frame specified
        }

		// Scans every frame of every DebuggeeThread, and the first id match wins. A DebugException
		// from the target propagates to the caller.
		for (IThread t : target.getThreads())
		{
			if (t instanceof DebuggeeThread)
            {
				for (IStackFrame frame : t.getStackFrames())
				{
					if (frame instanceof StackFrame && ((StackFrame) frame).getId() == frameId)
					{
						return (StackFrame) frame;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Ensure that User ID is uppercased (most z/OS userids are uppercase and
	 * are only case sensitive if the RACF/security managaer is switched off).
	 *
	 * @param user
	 *            user name
	 *
	 * @return user name copied and (maybe) converted to uppercase
	 */
	public static String uppercaseUserID(String user)
	{
		if (user == null) {
            return null;
        }

		// Example: "ibmuser1" becomes "IBMUSER1", and "Müller" becomes "MüLLER" because ü is
		// outside a-z.
		final StringBuilder sb = new StringBuilder(user);

		for (int i = 0; i < sb.length(); i++)
		{
            if (String.valueOf(sb.charAt(i)).matches(LOWERCASE_LETTER_REGEX))
            {
				// An a-z letter upper-cases to a single character, so the length is unchanged and
				// index i stays aligned.
				sb.replace(i, i + 1, String.valueOf(sb.charAt(i)).toUpperCase(Locale.ROOT));
			}
		}

		return sb.toString();
	}

	/**
	 * @return True if the client of library is running on the Z/OS platform and
	 *         False otherwise.
	 */
	public static boolean isZOS()
	{
		// An absent os.name property gives false.
		return "z/OS".equalsIgnoreCase(System.getProperty("os.name")); //$NON-NLS-1$
	}
}
