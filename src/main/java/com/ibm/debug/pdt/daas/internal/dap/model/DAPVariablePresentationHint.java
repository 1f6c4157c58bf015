/*
 * Builds the JSON for a DAP variable presentation hint with kind, attributes and visibility
 * fields. Each field has an enum overload that turns the constant into the string the protocol
 * expects, and a String overload that sends the value unchanged. Calling a setter again replaces
 * the earlier value.
 */
package com.ibm.debug.pdt.daas.internal.dap.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.ibm.debug.pdt.daas.internal.dap.DAPItem;

/**
 * The DAP variable presentation hint object as defined in the DAP spec.
 */
public class DAPVariablePresentationHint extends DAPItem
{
	
	public enum VARIABLES_ATTRIBUTES{
		STATIC, constant, readOnly, rawString, hasObjectId, canHaveObjectId, hasSideEffects
	};

	public enum VARIABLE_KIND{
		property, method, CLASS, data, event, baseClass, innerClass, INTERFACE, mostDerivedClass, virtual
	};
	
	public enum VARIABLE_VISIBILITY{
		PUBLIC, PRIVATE, PROTECTED, INTERNAL, FINAL
	}
	
	public void setKind(VARIABLE_KIND kind) {
		// CLASS and INTERFACE are upper case because class and interface are Java keywords and
		// cannot be constant names, so they are lowered here. The other constants already match
		// their wire form, for example baseClass stays baseClass.
		String value = (kind == VARIABLE_KIND.CLASS || kind == VARIABLE_KIND.INTERFACE) ? kind.toString().toLowerCase() : kind.toString();
		getAsJsonObject().addProperty("kind", value);
	}

	public void setKind(String kind) {
		getAsJsonObject().addProperty("kind", kind);
	}
	
	public void setAttributes(VARIABLES_ATTRIBUTES[] attributes) {
		JsonArray attributeArray = new JsonArray();
		for (VARIABLES_ATTRIBUTES attributeItem : attributes) {
			// STATIC is lowered to static for the same keyword reason; an empty array still sends
			// attributes as [].
			String value = (attributeItem == VARIABLES_ATTRIBUTES.STATIC) ? attributeItem.toString().toLowerCase() : attributeItem.toString();
			JsonPrimitive element = new JsonPrimitive(value);
			attributeArray.add(element);
		}
        getAsJsonObject().add("attributes", attributeArray);
	}

	public void setAttributes(String[] attributes) {
		JsonArray attributeArray = new JsonArray();
		for (String attribute : attributes) {
			JsonPrimitive element = new JsonPrimitive(attribute);
			attributeArray.add(element);
		}
        getAsJsonObject().add("attributes", attributeArray);
	}
	
	public void setVisibility(VARIABLE_VISIBILITY visibility) {
		// Every visibility constant is lowered, so PRIVATE is sent as private.
		getAsJsonObject().addProperty("visibility", visibility.toString().toLowerCase());
	}

	public void setVisibility(String visibility) {
		getAsJsonObject().addProperty("visibility", visibility);
	}
	
}
