package com.ibm.debug.pdt.daas.internal.dap.model;

import com.ibm.debug.pdt.daas.internal.dap.DAPItem;
import com.ibm.debug.pdt.internal.core.model.Module;

/*
 * Module Type
 * https://microsoft.github.io/debug-adapter-protocol/specification
 *
 */
public class DAPModule extends DAPItem 
{	
	/**
	 * Private, so every module is built from a Module. The label, not getName(), becomes the DAP
	 * name.
	 */
	private DAPModule(String name, int id)
	{
		// REQUIRED KEYS
		getAsJsonObject().addProperty("id", id);
		getAsJsonObject().addProperty("name", name);
	}

	public DAPModule(Module module)
	{
		this(module.getLabel(), module.getId());
		
		// Optional keys
		// calculate module path/root folder
		String path = module.getQualifiedName();
		// The path is the qualified name with the trailing module name cut off. For example,
		// "/app/lib/MOD1" with name "MOD1" gives "/app/lib/". If the qualified name does not end
		// with the name, or equals it, no path is set.
		if(path.endsWith(module.getName())) {
			path = path.substring(0, path.length() - module.getName().length());
			if (!path.isEmpty()) {
				setPath(path);
			}
		}
		
		// symbolStatus is written only for a non-null, non-empty informational message.
		if (module.getInformationalMsg() != null && !module.getInformationalMsg().isEmpty()) {
			setSymbolStatus(module.getInformationalMsg());
		}
	}

	/*
	 * Module path.
	 */
	public void setPath(String path) 
	{
		getAsJsonObject().addProperty("path", path);
	}

	/*
	 * True if the module is optimized.
	 */
	public void setIsOptimized(boolean value) 
	{
		getAsJsonObject().addProperty("isOptimized", value);
	}

	/*
	 * True if the module is considered 'user code' by a debugger that supports
	 * 'Just My Code'.
	 */
	public void isUserCode(boolean value) 
	{
		// Despite its name, this writes the isUserCode key; it does not query it.
		getAsJsonObject().addProperty("isUserCode", value);
	}

	/*
	 * Version of Module.
	 */
	public void setVersion(String version) 
	{
		getAsJsonObject().addProperty("version", version);
	}

	/*
	 * User-understandable description of if symbols were found for the module (ex:
	 * 'Symbols Loaded', 'Symbols not found', etc.)
	 */
	public void setSymbolStatus(String status) 
	{
		getAsJsonObject().addProperty("symbolStatus", status);
	}

	/*
	 * Logical full path to the symbol file. The exact definition is
	 * implementation defined.
	 */
	public void setSymbolFilePath(String path) 
	{
		getAsJsonObject().addProperty("symbolFilePath", path);
	}

	/*
	 * Module created or modified, encoded as a RFC 3339 timestamp.
	 */
	public void setDateTimeStamp(String timestamp) 
	{
		getAsJsonObject().addProperty("dateTimeStamp", timestamp);
	}

	/*
	 * Address range covered by this module.
	 */
	public void setAddressRange(String range) 
	{
		getAsJsonObject().addProperty("addressRange", range);
	}
}
