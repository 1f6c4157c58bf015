/*
 * Builds the body of a DAP "source" response, whose "content" property holds the text of a view
 * file. The text is read first from the editor file's location on disk as UTF-8; if that yields
 * nothing and the view file is verified, it is rebuilt from the engine's view lines. Each line is
 * followed by the platform line separator. Location and read errors are logged through TraceUtils,
 * not thrown, so the response is still built, with empty content if both paths fail.
 */
package com.ibm.debug.pdt.daas.internal.dap.responses;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.TraceUtils;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.internal.core.AbstractEditorFile;
import com.ibm.debug.pdt.internal.core.model.Line;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.core.runtime.CoreException;

public class DAPSourceResponse extends DAPResponse
{
    // System specific line feed
    private static final String lineFeed = System.getProperty("line.separator");

    DAPSourceResponse(int requestSequence, boolean success, DAPSession dapSession, ViewFile viewFile)
    {
        super(requestSequence, success, "source", dapSession);

        JsonObject body = getBodyObject();
        body.addProperty("content", getContent(viewFile));

    }

    /**
     * @return the content of the file as a String.
     */
    private String getContent(ViewFile viewFile)
    {
        StringBuilder content = new StringBuilder();
        AbstractEditorFile eFile = viewFile.getEditorFile();
        String path = null;
        // With no editor file, path stays null and the disk read is skipped.
        if(eFile != null) {
            try {
                path = eFile.getFile().getLocation().toOSString();
            } catch (CoreException e) {
                TraceUtils.logException(e);
            }
        }

        if(path != null) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path)), DAPResponse.UTF8_ENCODING));
                // readLine drops each line's terminator and lineFeed puts one back, so "a\r\nb"
                // read on Unix becomes "a\nb\n".
                while (reader.ready()) {
                    content.append(reader.readLine());
                    content.append(lineFeed);
                }

            }
            catch(FileNotFoundException e) {
                TraceUtils.logException(e);
            }
            catch (IOException e) {
                TraceUtils.logException(e);
            }
            finally {
                // reader is null when opening the stream threw; close errors are ignored because
                // the content has already been collected.
                if (reader != null) {
                    try {
                        reader.close();
                    }
                    catch (IOException e) {
                        //do nothing
                    }
                }
            }
        }

        // This fallback covers a missing path, a failed read, or an empty file; an unverified view
        // file yields "".
        if(content.length() == 0 && viewFile.isVerified()) {
            Line[] lines = viewFile.getLines(1, viewFile.getNumberOfLines());
            int prefixLen = viewFile.getPrefixLength();
            EPDC_EngineSession engineSession = viewFile.getEngineSession();

            for(Line aLine : lines) {
                content.append(aLine.getTextNoPrefix(prefixLen, engineSession));
                content.append(lineFeed);
            }
        }

        return content.toString();

    }

    @Override
    public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
    {
        return IDAPConstants.DAP_COMMAND_TYPE.SOURCE;
    }

}
