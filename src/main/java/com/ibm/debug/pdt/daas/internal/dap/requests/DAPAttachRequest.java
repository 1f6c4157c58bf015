/*
 * Handles the attach request: processRequest hands the request to the session and answers it. In
 * generateEvents, useSessionEvents registers the session as a session listener and returns no
 * events. Without it, the debug sessions are fetched, optionally filtered by user and widened by
 * allSessions, and printed as a fixed-width console table. A terminated event is then returned.
 * The header and every row share FORMAT_STRING, which is built once in the static initializer, so
 * the columns line up.
 */
package com.ibm.debug.pdt.daas.internal.dap.requests;

import com.google.gson.JsonObject;
import com.ibm.debug.pdt.daas.internal.application.DAASSessionManager;
import com.ibm.debug.pdt.daas.internal.application.IDAASDebugTarget;
import com.ibm.debug.pdt.daas.internal.application.Labels;
import com.ibm.debug.pdt.daas.internal.application.Messages;
import com.ibm.debug.pdt.daas.internal.dap.DAPSession;
import com.ibm.debug.pdt.daas.internal.dap.DAPUtils;
import com.ibm.debug.pdt.daas.internal.dap.IDAPConstants;
import com.ibm.debug.pdt.daas.internal.dap.arguments.DAPAttachRequestArguments;
import com.ibm.debug.pdt.daas.internal.dap.events.DAPEvent;
import com.ibm.debug.pdt.daas.internal.dap.events.DAPOutputEvent;
import com.ibm.debug.pdt.daas.internal.dap.events.DAPTerminatedEvent;
import com.ibm.debug.pdt.daas.internal.dap.responses.DAPResponse;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.eclipse.osgi.util.NLS;

public class DAPAttachRequest extends DAPRequest
{
	/**
	 * Stands in for a null user or profile so that the row still fills every column.
	 */
	private static final String EMPTY = ""; //$NON-NLS-1$
	private static final String FORMAT_STRING;

	static
	{
		// Each width is the label length, raised to the column's minimum where it has one and
		// capped at 20. A longer label overflows its column, because %-Ns pads but never
		// truncates.
		int col0 = Math.min(20, Math.max(Labels.SESSION_ID.length(), 10));
		// The state column must fit the header label and both values it can hold, ACTIVE and
		// PARKED.
		int col1 = Math.min(20, Math.max(Math.max(Labels.STATE.length(), Labels.ACTIVE.length()), Labels.PARKED.length()));
		int col2 = Math.min(20, Math.max(Labels.USER.length(), 8));
		int col3 = Math.min(20, Math.max(Labels.PROGRAM.length(), 15));
		// 36 is the length of a standard UUID string, so the last column has a fixed width.
		int col4 = 36;

		// NLS.bind puts the widths into the placeholders, so col0 = 10 gives "%-10s". Columns are
		// left-aligned and two spaces apart, and %n ends each line.
		FORMAT_STRING = NLS.bind("%-{0}s  %-{1}s  %-{2}s  %-{3}s  %-{4}s%n", new Object[] { col0, col1, col2, col3, col4 }); //$NON-NLS-1$
	}

	DAPAttachRequest(JsonObject object, DAPSession dapSession)
	{
		super(object, dapSession);
	}

	@Override
	public IDAPConstants.DAP_COMMAND_TYPE getCommandType()
	{
		return IDAPConstants.DAP_COMMAND_TYPE.ATTACH;
	}

	@Override
	public DAPAttachRequestArguments getArguments()
	{
		return (DAPAttachRequestArguments) super.getArguments();
	}

	@Override
	protected DAPResponse processRequest()
	{
		fDapSession.process(this);

		return DAPResponse.getResponse(this, fDapSession);
	}

	@Override
	protected DAPEvent[] generateEvents()
	{
		List<DAPEvent> events = new ArrayList<>();
		// This path adds no terminated event, so the returned array is empty.
		if (getArguments().getPropertyAsBoolean("useSessionEvents"))
		{
			DAASSessionManager.getInstance().addSessionListener(fDapSession);
		}
		else
		{
			// A null user leaves the session list unfiltered by user.
			String user = DAPUtils.uppercaseUserID(getArguments().getPropertyAsString("user"));
			boolean allSessions = getArguments().getPropertyAsBoolean("allSessions");

			IDAASDebugTarget[] targets = user == null ? DAASSessionManager.getInstance().getDebugSessions(allSessions)
					: DAASSessionManager.getInstance().getDebugSessions(user, allSessions);

			events.addAll(getOutputEvents(targets, user));
		}

		return events.toArray(new DAPEvent[events.size()]);
	}

	private List<DAPEvent> getOutputEvents(IDAASDebugTarget[] targets, String user)
	{
		List<DAPEvent> events = new ArrayList<>();

		// With no sessions, a single console message is sent: EQARD1016 without a user, or
		// EQARD1017 naming the user.
		if (targets == null || targets.length == 0)
		{
			fDapSession.process(new DAPOutputEvent(fDapSession, DAPOutputEvent.OUTPUT_CATEGORY.console,
					user == null ? Messages.EQARD1016 : NLS.bind(Messages.EQARD1017, user)));
		}
		else
		{
			StringBuilder sb = new StringBuilder();

			sb.append(getHeader());

			for (IDAASDebugTarget target : targets)
			{
				sb.append(getRow(target));
			}

			// The output event goes straight to the session and is not among the returned events.
			fDapSession.process(new DAPOutputEvent(fDapSession, DAPOutputEvent.OUTPUT_CATEGORY.console, sb.toString()));
		}

		// The listing path always returns a terminated event, even when no sessions were found.
		events.add(new DAPTerminatedEvent(fDapSession, null));

		return events;
	}

	private String getRow(IDAASDebugTarget target)
	{
		StringBuilder sb = new StringBuilder();

		Formatter formatter = new Formatter(sb, Locale.US);

		String user = DAASSessionManager.getUser(target);
		String profile = DAASSessionManager.getProfileUUID(target);

		// A target is shown as PARKED when it has no DAP session attached, otherwise ACTIVE. The
		// program name comes from casting the process to DebuggeeProcess.
		formatter.format(FORMAT_STRING, target.getKey(), target.getDAPSession() == null ? Labels.PARKED : Labels.ACTIVE,
				user == null ? EMPTY : user, ((DebuggeeProcess) target.getProcess()).getBasePgmProfileName(),
				profile == null ? EMPTY : profile);

		formatter.close();

		return sb.toString();
	}

	private String getHeader()
	{
		StringBuilder sb = new StringBuilder();

		Formatter formatter = new Formatter(sb, Locale.US);

		// The header passes the STATE label and a literal "UUID" through the same format, so the
		// titles line up with the row values.
		formatter.format(FORMAT_STRING, Labels.SESSION_ID, Labels.STATE, Labels.USER, Labels.PROGRAM, "UUID"); //$NON-NLS-1$

		formatter.close();

		return sb.toString();
	}
}
