// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;
import com.ibm.debug.pdt.internal.epdc.ERepMultiRequest;
import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

import daas.standin.Program;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * The engine side of a target: it reads the program the engine client sends, runs it as a
 * daas.standin.Program and turns what the program does into the model's events. The engine
 * client's connection stays open until the program ends; closing it from the client ends the
 * program.
 */
public class DebugEngine implements Program.Listener
{
	/** A setValue queued by a multiple request. */
	private record Pending(ExprNodeBase node, String value)
	{
	}

	final PDTDebugTarget fTarget;
	final Program fProgram;
	/** Set by disconnect: the program no longer stops. */
	public volatile boolean fDetached;
	final DebuggeeProcess fProcess;
	final DebuggeeThread fThread;
	private final Socket fSocket;
	private final EPDC_EngineSession fSession;
	private final List<IDebugEngineEventListener> fListeners = new CopyOnWriteArrayList<>();
	private final LocalFilter[] fFilters;
	/** The setValue requests of a multiple request, or null outside one. */
	private List<Pending> fPending;

	/** Reads the program's files from the socket: their count, then each name and text. */
	public DebugEngine(PDTDebugTarget target, Socket socket) throws IOException
	{
		fTarget = target;
		fSession = new EPDC_EngineSession(target);
		fSocket = socket;
		DataInputStream in = new DataInputStream(socket.getInputStream());
		List<String> names = new ArrayList<>();
		List<String> texts = new ArrayList<>();
		for (int count = in.readInt(); count > 0; count--)
		{
			names.add(in.readUTF());
			texts.add(in.readUTF());
		}
		fProgram = new Program(names, texts, this);
		fProcess = new DebuggeeProcess(this);
		fThread = new DebuggeeThread(this);
		fFilters = fProgram.getFilterLabels().stream().map(label -> new LocalFilter(this, label)).toArray(LocalFilter[]::new);
		fListeners.add(target);
	}

	/** Reports the process, its thread and modules, then starts the program, which stops at entry. */
	public void start()
	{
		fire(fListeners, new ProcessAddedEvent(fProcess), IDebugEngineEventListener::processAdded);
		fireProcessEvent(new ThreadAddedEvent(fThread), IProcessEventListener::threadAdded);
		for (Module module : fProcess.getModules(true))
		{
			fireProcessEvent(new ModuleAddedEvent(module), IProcessEventListener::moduleAdded);
		}
		Thread reader = new Thread(this::readUntilClosed, "Engine connection " + fTarget.getId()); //$NON-NLS-1$
		reader.setDaemon(true);
		reader.start();
		fProgram.start();
	}

	/** The engine client sends nothing more: its end of the connection ends the program. */
	private void readUntilClosed()
	{
		try (InputStream in = fSocket.getInputStream())
		{
			while (in.read() >= 0)
			{
			}
		}
		catch (IOException e)
		{
			// Closed from this side, when the program ended.
		}
		if (!fProgram.isEnded())
		{
			fProgram.terminate(0);
		}
	}

	public Program getProgram()
	{
		return fProgram;
	}

	public DebuggeeProcess getProcess()
	{
		return fProcess;
	}

	public DebuggeeThread getThread()
	{
		return fThread;
	}

	/** Traces the event and hands it to the process's listeners, the target first. */
	public <E> void fireProcessEvent(E event, BiConsumer<IProcessEventListener, E> call)
	{
		fire(fProcess.fListeners, event, call);
	}

	private <L, E> void fire(List<L> listeners, E event, BiConsumer<L, E> call)
	{
		fTarget.trace("<- " + event.getClass().getSimpleName()); //$NON-NLS-1$
		for (L listener : listeners)
		{
			call.accept(listener, event);
		}
	}

	/** Ends the program, as an abend when the session's terminate type is 2. */
	public void terminate()
	{
		fProgram.terminate(fSession.getTerminateType() == 2 ? 8 : 0);
	}

	@Override
	public void stopped(int reason, int breakpointId, String text)
	{
		if (fDetached)
		{
			fProgram.resume();
			return;
		}
		fThread.stopped();
		List<Breakpoint> hit = new ArrayList<>();
		for (IBreakpoint breakpoint : breakpointId < 0 ? new IBreakpoint[0] : fTarget.getBreakpointManager().getBreakpoints(fTarget.getModelIdentifier()))
		{
			if (((Breakpoint) breakpoint).fEngineId == breakpointId)
			{
				hit.add((Breakpoint) breakpoint);
			}
		}
		ProcessStopInfo info = new ProcessStopInfo(reason, hit.toArray(new Breakpoint[0]), text);
		fire(List.of(fTarget), new ThreadStoppedEvent(fThread, info), PDTDebugTarget::threadStopped);
		fireProcessEvent(new ProcessStoppedEvent(), IProcessEventListener::processStopped);
	}

	@Override
	public void output(String line, boolean error)
	{
		if (error)
		{
			fireProcessEvent(new ProcessPgmError(new String[] { line }), IProcessEventListener::programError);
		}
		else
		{
			fireProcessEvent(new ProcessPgmOutput(new String[] { line }), IProcessEventListener::programOutput);
		}
	}

	@Override
	public void ended(int returnCode)
	{
		fProcess.fExitValue = returnCode;
		fThread.ended();
		fire(List.of(fTarget), new ThreadEndedEvent(fThread), PDTDebugTarget::threadEnded);
		fireProcessEvent(new ProcessEndedEvent(), IProcessEventListener::processEnded);
		fire(fListeners, new DebugEngineTerminatedEvent(this), IDebugEngineEventListener::debugEngineTerminated);
		try
		{
			fSocket.close();
		}
		catch (IOException e)
		{
			// Already closed by the engine client.
		}
	}

	public IDebugTarget getDebugTarget()
	{
		return fTarget;
	}

	public EPDC_EngineSession getEngineSession()
	{
		return fSession;
	}

	public void addEventListener(IDebugEngineEventListener listener)
	{
		fListeners.add(listener);
	}

	public void removeListener(IDebugEngineEventListener listener)
	{
		fListeners.remove(listener);
	}

	public boolean isProgramTerminating()
	{
		return fProgram.isEnded();
	}

	public LocalFilter[] getLocalFilters()
	{
		return fFilters;
	}

	public Language getLanguageInfo(int languageId)
	{
		return languageId == Language.ID ? Language.STANDIN : null;
	}

	public GlobalVariable[] getGlobalVariables()
	{
		fTarget.trace("-> globals"); //$NON-NLS-1$
		return fProgram.getGlobals().keySet().stream().map(GlobalVariable::new).toArray(GlobalVariable[]::new);
	}

	/** Runs the command as one statement in the top frame; its output comes back as a command log response. */
	public void commandLog(String command, boolean echo, boolean log) throws EngineRequestException
	{
		fTarget.trace("-> command " + command); //$NON-NLS-1$
		StackFrame top = fThread.frameAt(null);
		if (top == null)
		{
			throw new EngineRequestException("The program is not stopped"); //$NON-NLS-1$
		}
		String output;
		try
		{
			output = fProgram.execute(top.fFrame, command);
		}
		catch (Program.ProgramException e)
		{
			throw new EngineRequestException(e.getMessage());
		}
		if (!output.isEmpty())
		{
			fire(fListeners, new DebugEngineCommandLogResponseEvent(output.split("\\R")), IDebugEngineEventListener::commandLogResponse); //$NON-NLS-1$
		}
	}

	/** Until endMultipleRequest, setValue requests are queued. */
	public void startMultipleRequest()
	{
		fPending = new ArrayList<>();
	}

	/** Queues the setValue when a multiple request is open. */
	boolean queue(ExprNodeBase node, String value)
	{
		return fPending != null && fPending.add(new Pending(node, value));
	}

	/** Runs the queued requests: one reply each, as an ERepMultiRequest when one of them failed. */
	public EPDC_Reply endMultipleRequest(boolean stopOnError)
	{
		EPDC_Reply[] replies = new EPDC_Reply[fPending.size()];
		int returnCode = 0;
		for (int i = 0; i < replies.length; i++)
		{
			try
			{
				fPending.get(i).node().assign(fPending.get(i).value());
				replies[i] = new EPDC_Reply(0, null);
			}
			catch (Program.ProgramException e)
			{
				returnCode = 1;
				replies[i] = new EPDC_Reply(1, e.getMessage());
			}
		}
		fPending = null;
		return returnCode == 0 ? new EPDC_Reply(0, null) : new ERepMultiRequest(returnCode, replies);
	}

	public ViewFile getViewFile(int file)
	{
		return fProcess.getModules(true)[file].fPart.fViewFile;
	}
}
