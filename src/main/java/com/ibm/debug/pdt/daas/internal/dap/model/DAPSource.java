/*
 * Builds a Debug Adapter Protocol Source object, either from a debugger ViewFile or from a Source
 * object sent back by the client, with the session's flags choosing its shape. Both public
 * constructors work out name, path, id, module and part through static helpers and pass them to
 * the package-private constructor, which writes the JSON. The static getters undo that packing by
 * reading adapterData or splitting the composite name, so a Source that goes out to the client and
 * comes back gives the same module, part and file name. The ViewFile constructor also registers
 * the view file with its debug target under the sourceReference it wrote.
 */
package com.ibm.debug.pdt.daas.internal.dap.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.TraceUtils;
import com.ibm.debug.pdt.daas.internal.dap.DAPItem;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.internal.core.AbstractEditorFile;
import com.ibm.debug.pdt.internal.core.model.Language;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

import java.util.StringTokenizer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;

/*
 * Source Type
 * https://microsoft.github.io/debug-adapter-protocol/specification
 *
 */
public class DAPSource extends DAPItem {

	/**
	 * Joins module, part and file name into one "name" when EMBED_MODULE_AND_PART_IN_FILE_NAME is
	 * set; getModuleName, getPartName and getFileName split on it.
	 */
	public static final char EMBEDDED_DELIMITER_CHARACTER = '\u25C7';

	public enum SOURCE_PRESENTATION_HINT {
		normal, emphasize, deemphasize
	}

	protected DAPSession fDapSession;

	/**
	 * Writes every JSON key itself, so the order of the flag checks below decides what wins when
	 * several flags are set.
	 */
	DAPSource(DAPSession dapSession, String fileName, String path, int id, String moduleName, String partName) {
		super();
		fDapSession = dapSession;
		JsonObject object = fJson.getAsJsonObject();
		if (fDapSession.EMBED_MODULE_AND_PART_IN_ADAPTER_DATA) {
			JsonObject adapterData = new JsonObject();
			adapterData.addProperty("module", moduleName);
			adapterData.addProperty("part", partName);
			object.add("adapterData", adapterData);
		}
		if (fDapSession.EMBED_MODULE_AND_PART_IN_FILE_NAME) {
			// Module "M", part "P" and file "a.cbl" become M, delimiter, P, delimiter, a.cbl.
			// String concatenation turns a null module or part into the text "null", and later
			// splitting hands that text back.
			fileName = moduleName + EMBEDDED_DELIMITER_CHARACTER + partName + EMBEDDED_DELIMITER_CHARACTER + fileName;
		}
		object.addProperty("name", fileName);

		if (!fDapSession.USE_NULL_PATH) {
			// Unless a null path is requested, use the supplied path, falling back
			// to the file name when no path was given.
			if(path != null)
				object.addProperty("path", path);
			else
				object.addProperty("path", fileName);
		}
		
		// Runs after the path block, so when set it replaces any supplied path with the name,
		// which may be the composite name, even if USE_NULL_PATH is also set.
		if (fDapSession.USE_FILENAME_AS_PATH)
			object.addProperty("path", fileName);
			
		
		// Some clients use the sourceReference if available, so it can be
		// enabled; otherwise 0 is sent.
		
		if (fDapSession.USE_SOURCE_REFERENCE) {
			// The id only reaches the JSON here; with USE_SOURCE_REFERENCE off, 0 is written
			// whatever getId returned.
			object.addProperty("sourceReference", id);
		} else {
			object.addProperty("sourceReference", 0);
		}		
	}

	public DAPSource(DAPSession dapSession, ViewFile viewfile) throws Exception {

		// The helpers are static because they run before the object exists; getPath can throw
		// CoreException from the workspace file lookup.
		this(dapSession, getName(viewfile), getPath(dapSession, viewfile), getId(dapSession, viewfile),
				getModuleName(viewfile), getPartName(viewfile));

		JsonObject object = fJson.getAsJsonObject();

		// Reads back the written sourceReference instead of recomputing it, so registration uses
		// the stored value, which is 0 for every view file when USE_SOURCE_REFERENCE is off.
		int id = object.get("sourceReference").getAsInt();

		((IDAASDebugTarget) viewfile.getDebugTarget()).registerViewfile(id, viewfile);
	}

	public DAPSource(DAPSession dapSession, JsonObject object) {
		// The client's sourceReference becomes the id, and the recovered plain file name is packed
		// again if the embedding flags are still set.
		this(dapSession, getFileName(dapSession, object), getPath(dapSession, object), getReference(dapSession, object),
				getModuleName(dapSession, object), getPartName(dapSession, object));
	}

	private static int getId(DAPSession dapSession, ViewFile viewfile) {
		if (dapSession.USE_SOURCE_REFERENCE) {
			// Part id 3 and view file id 7 give 3007; these values stay distinct across parts only
			// while view file ids are below 1000.
			return viewfile.getPart().getId() * 1000 + viewfile.getId();
		} else {
			// A view file already in the local cache gets 0, and any other view file gets the
			// computed value.
			return viewFileExistsInCache(viewfile) ? 0 : viewfile.getPart().getId() * 1000 + viewfile.getId();
		}
	}

	private static String getPath(DAPSession dapSession, ViewFile viewfile) throws CoreException {
		// USE_NULL_PATH is checked before USE_FILENAME_AS_PATH, so null wins here.
		if (dapSession.USE_NULL_PATH) {			
			return null;
		}

		
		if (dapSession.USE_FILENAME_AS_PATH) {
			return getName(viewfile);
		} 
		AbstractEditorFile eFile = viewfile.getEditorFile();		
		// No editor file gives null, and the constructor then writes the file name as path unless
		// USE_NULL_PATH is set.
		return (eFile == null)? null : eFile.getFile().getLocation().toOSString();
	}

	/**
	 * Tries the file name, then the base file name, then the label, and lets the part's language
	 * add its extension.
	 */
	private static String getName(ViewFile viewfile) {
		String name = viewfile.getFileName();
		if (name == null) {
			name = viewfile.getBaseFileName();
		}
		if (name == null) {
			name = viewfile.getLabel();
		}
		if (viewfile.getPart() != null) {
			Language lang = viewfile.getPart().getLanguage();
			if (lang != null) {
				name = lang.appendFileExtension(name);
			}
		}
		return name;
	}

	private static String getModuleName(ViewFile viewfile) {
		String moduleName = null;
		try {
			// Any exception, such as a missing part or module, leaves the name null rather than
			// failing the constructor.
			moduleName = viewfile.getPart().getModule().getName();
		} catch (Exception e) {
		}
		return moduleName;
	}

	private static String getPartName(ViewFile viewfile) {
		String partName = null;
		try {
			partName = viewfile.getPart().getName();
		} catch (Exception e) {
		}
		return partName;
	}

	private static String getPath(DAPSession dapSession, JsonObject object) {
		JsonElement path = object.get("path");
		return path == null ? null : path.getAsString();
	}

	private static int getReference(DAPSession dapSession, JsonObject object) {
		JsonElement ref = object.get("sourceReference");
		return ref == null ? 0 : ref.getAsInt();
	}

	public static String getModuleName(DAPSession dapSession, JsonObject object) {
		// adapterData is checked first; a missing or JSON-null "module" falls through to the
		// composite name.
		if (dapSession.EMBED_MODULE_AND_PART_IN_ADAPTER_DATA) {
			JsonElement module = null;
			JsonElement adapterData = object.get("adapterData");
			if (adapterData != null) {
				module = adapterData.getAsJsonObject().get("module");
			}
			if (module != null && !module.isJsonNull()) {
				return module.getAsString();
			}
		}
		if (dapSession.EMBED_MODULE_AND_PART_IN_FILE_NAME) {
			JsonElement compositeName = object.get("name");
			if (compositeName != null) {
				String data = compositeName.getAsString();
				StringTokenizer tokenizer = new StringTokenizer(data, String.valueOf(EMBEDDED_DELIMITER_CHARACTER));
				// The first token is returned even for a plain name with no delimiter, in which
				// case it is the whole name; an empty name makes nextToken throw
				// NoSuchElementException.
				return tokenizer.nextToken();
			}
		}
		return null;
	}

	public static String getPartName(DAPSession dapSession, JsonObject object) {
		if (dapSession.EMBED_MODULE_AND_PART_IN_ADAPTER_DATA) {
			JsonElement part = null;
			JsonElement adapterData = object.get("adapterData");
			if (adapterData != null) {
				part = adapterData.getAsJsonObject().get("part");
			}
			if (part != null && !part.isJsonNull()) {
				return part.getAsString();
			}
		}
		if (dapSession.EMBED_MODULE_AND_PART_IN_FILE_NAME) {
			JsonElement compositeName = object.get("name");
			if (compositeName != null) {
				String data = compositeName.getAsString();
				StringTokenizer tokenizer = new StringTokenizer(data, String.valueOf(EMBEDDED_DELIMITER_CHARACTER));
				// A plain name yields only one token, so the part is null in that case.
				if (tokenizer.countTokens() >= 2) {
					tokenizer.nextToken();
					return tokenizer.nextToken();
				}
			}
		}
		return null;
	}

	public static String getFileName(DAPSession dapSession, JsonObject object) {
		JsonElement compositeName = null;
		if (dapSession.EMBED_MODULE_AND_PART_IN_FILE_NAME) {
			compositeName = object.get("name");
			if (compositeName != null) {
				String data = compositeName.getAsString();
				StringTokenizer tokenizer = new StringTokenizer(data, String.valueOf(EMBEDDED_DELIMITER_CHARACTER));
				// Only exactly three tokens are unpacked. StringTokenizer merges adjacent
				// delimiters, so an empty module leaves two tokens, and the whole composite name
				// is returned unchanged.
				if (tokenizer.countTokens() != 3) {
					JsonElement fileName = object.get("name");
					return (fileName != null) ? fileName.getAsString() : null;
				} else {
					tokenizer.nextToken();
					tokenizer.nextToken();
					return tokenizer.nextToken();
				}
			}
		} else {
			JsonElement fileName = object.get("name");
			if (fileName != null) {
				return fileName.getAsString();
			}
		}
		return null;
	}

	/*
	 * A hint for how to present the source in the UI. A value of 'deemphasize' has
	 * no effect if the client does not support it.
	 */
	public void setPresentationHint(SOURCE_PRESENTATION_HINT hint) {
		getAsJsonObject().addProperty("presentationHint", hint.toString());
	}

	/*
	 * The origin of this source. For example, 'internal module', 'inlined content
	 * from source map', etc.
	 */
	public void setOrigin(String origin) {
		getAsJsonObject().addProperty("origin", origin);
	}

	/*
	 * A list of sources that are related to this source. These may be the source
	 * that generated this source.
	 */
	public void setSources(DAPSource[] sources) {
		JsonArray array = new JsonArray();
		for (DAPSource source : sources) {
			array.add(source.getAsJsonObject());
		}
		getAsJsonObject().add("sources", array);
	}

	/*
	 * Additional data that a debug adapter might want to loop through the client.
	 * The client should leave the data intact and persist it across sessions. The
	 * client should not interpret the data.
	 */
	public void setData(Object data) {
		JsonObject object = getAsJsonObject();
		// Gson trees are added as they are and null is stored as a JSON null. Booleans and numbers
		// stay typed, and anything else is sent as its toString text.
		if (data instanceof JsonArray) {
			object.add("data", (JsonArray) data);
		} else if (data instanceof JsonObject) {
			object.add("data", (JsonObject) data);
		} else if (data == null) {
			object.add("data", null);
		} else if (data instanceof Boolean) {
			object.addProperty("data", (Boolean) data);
		} else if (data instanceof Integer) {
			object.addProperty("data", (Integer) data);
		} else if (data instanceof Number) {
			object.addProperty("data", (Number) data);
		} else {
			object.addProperty("data", data.toString());
		}
	}

	/*
	 * The checksums associated with this file.
	 */
	public void setChecksums(DAPChecksum[] checksums) {
		JsonArray array = new JsonArray();
		for (DAPChecksum checksum : checksums) {
			array.add(checksum.getAsJsonObject());
		}
		getAsJsonObject().add("checksums", array);
	}

	public String getSourceName() {
		JsonElement property = getAsJsonObject().get("name");
		return property == null ? null : property.getAsString();
	}

	public String getSourcePath() {
		JsonElement property = getAsJsonObject().get("path");
		return property == null ? null : property.getAsString();
	}

	public int getSourceReference() {
		JsonElement property = getAsJsonObject().get("sourceReference");
		// An absent key reads as 0, the same value the constructor writes when references are
		// disabled.
		return property == null ? 0 : property.getAsInt();
	}

	/*
	 * Determine whether the viewfile exists in the viewfile cache; if it does, a
	 * sourceReference of 0 is used for this viewfile.
	 */

	public static boolean viewFileExistsInCache(ViewFile viewfile) {
		// A view file without a part counts as not cached. A CoreException is logged and also
		// counts as not cached. A part without a language adds no file extension.
		if (viewfile.getPart() == null) {
			return false;
		}
		Language lang = viewfile.getPart().getLanguage();
		try {
			// The cache folder comes from the view file's debug target, and the file is looked up
			// in it by its computed name.
			IFolder viewFileFolder = ((IDAASDebugTarget) viewfile.getDebugTarget()).getViewFileCache();
			String fileName = lang == null ? getName(viewfile) : lang.appendFileExtension(getName(viewfile));

			IFile localFile = viewFileFolder.getFile(fileName);

			// True only when that file exists in the cache folder; getId then gives this view file
			// a reference of 0.
			return localFile.exists();
		} catch (CoreException e) {
			TraceUtils.logException(e);
		}
		return false;
	}

}
