/*
 * Keeps a registry of debug targets grouped by upper-cased user ID and tells session listeners
 * when targets appear or go away. addDebugTarget stores a target and subscribes to its debug
 * engine, so that debugEngineTerminated later removes it. The getDebugSessions methods return
 * key-ordered snapshots, which can leave out targets already attached to a DAP session. All state
 * is static and reached through the single instance, and the map lock guards each change to a
 * user's set.
 */
package com.ibm.debug.pdt.daas.internal.application;

import com.ibm.debug.pdt.daas.internal.dap.DAPUtils;
import com.ibm.debug.pdt.daas.internal.dap.events.DAPSessionEvent;
import com.ibm.debug.pdt.internal.core.model.DebugEngineCommandLogResponseEvent;
import com.ibm.debug.pdt.internal.core.model.DebugEngineTerminatedEvent;
import com.ibm.debug.pdt.internal.core.model.ErrorOccurredEvent;
import com.ibm.debug.pdt.internal.core.model.IDebugEngineEventListener;
import com.ibm.debug.pdt.internal.core.model.MessageReceivedEvent;
import com.ibm.debug.pdt.internal.core.model.ModelStateReadyEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessAddedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.eclipse.debug.core.model.IDebugTarget;

public class DAASSessionManager implements IDebugEngineEventListener {

	/**
	 * Map key used for targets whose User property is null.
	 */
	private static final String DEFAULT_USER = "***DEFAULT_USER"; //$NON-NLS-1$
	private static final DAASSessionManager fInstance = new DAASSessionManager();
	/**
	 * Maps a user key to that user's targets; the entry is dropped as soon as its last target is
	 * removed.
	 */
	private static final Map<String, Set<IDAASDebugTarget>> fSessions = Collections.synchronizedMap(new HashMap<String, Set<IDAASDebugTarget>>());
	/**
	 * Engine threads iterate the listeners while DAP sessions add and remove themselves.
	 */
	private static final Set<IDebugSessionListener> fListeners = new CopyOnWriteArraySet<>();
	/**
	 * Sorts targets by ascending getKey value, so a target with key 3 comes before one with key 7.
	 */
	private static final Comparator<IDAASDebugTarget> COMPARATOR = new Comparator<IDAASDebugTarget>() {

		@Override
		public int compare(IDAASDebugTarget t1, IDAASDebugTarget t2) {
			return t1.getKey() - t2.getKey();
		}

	};

	private DAASSessionManager() {
	};

	public static DAASSessionManager getInstance() {
		return fInstance;
	}

	/**
	 * Subscribing to the engine is what lets debugEngineTerminated clean up this target later.
	 * Listeners are notified while the map lock is held, after the target is stored.
	 */
	void addDebugTarget(IDAASDebugTarget target) {
		target.getDebugEngine().addEventListener(this);
		String user = (String) target.getProperty("User"); //$NON-NLS-1$
		// Stored upper-cased, as getDebugSessions and debugEngineTerminated look it up.
		user = user == null ? DEFAULT_USER : DAPUtils.uppercaseUserID(user);
		synchronized (fSessions) {
			Set<IDAASDebugTarget> targets = fSessions.get(user);
			if (targets == null) {
				targets = Collections.synchronizedSet(new HashSet<>());
			}
			targets.add(target);
			fSessions.put(user, targets);
			notifyListeners(DAPSessionEvent.SESSION_TYPE.NEW, target);
		}
	}

	public void notifyListeners(DAPSessionEvent.SESSION_TYPE type, IDAASDebugTarget target) {
		for (IDebugSessionListener l : fListeners) {
			l.sendSessionEvent(type, target);
		}
	}

	/**
	 * With includeInUse false, only targets with no DAP session are returned. The result is a
	 * sorted copy, so later changes to the map do not affect it.
	 */
	public IDAASDebugTarget[] getDebugSessions(boolean includeInUse) {
		List<IDAASDebugTarget> targets = new ArrayList<>();
		synchronized (fSessions) {
			for (Set<IDAASDebugTarget> targetSet : fSessions.values()) {
				synchronized (targetSet) {
					if (!includeInUse) {
						for (IDAASDebugTarget target : targetSet) {
							if (target.getDAPSession() == null) {
								targets.add(target);
							}
						}
					} else {
						targets.addAll(targetSet);
					}
				}
			}
		}
		Collections.sort(targets, COMPARATOR);
		return targets.toArray(new IDAASDebugTarget[targets.size()]);
	}

	public IDAASDebugTarget[] getDebugSessions(String user, boolean includeInUse) {
		// An asterisk asks for the targets of every user.
		if ("*".equals(user)) { //$NON-NLS-1$
			return getDebugSessions(includeInUse);
		}
		List<IDAASDebugTarget> targets = new ArrayList<>();
		// The name is upper-cased the same way as in addDebugTarget; an unknown user gives an
		// empty array.
		Set<IDAASDebugTarget> targetSet = fSessions.get(DAPUtils.uppercaseUserID(user));
		if (targetSet == null) {
			return new IDAASDebugTarget[0];
		}
		synchronized (targetSet) {
			for (IDAASDebugTarget target : targetSet) {
				if (includeInUse || target.getDAPSession() == null) {
					targets.add(target);
				}
			}
		}
		Collections.sort(targets, COMPARATOR);
		return targets.toArray(new IDAASDebugTarget[targets.size()]);
	}

	@Override
	public void commandLogResponse(DebugEngineCommandLogResponseEvent event) {
		// do nothing
	}

	/**
	 * Listeners learn of the removal only after the map lock is released. An engine whose target
	 * is not an IDAASDebugTarget is only logged.
	 */
	@Override
	public void debugEngineTerminated(DebugEngineTerminatedEvent event) {
		if (event.getDebugEngine() != null) {
			IDebugTarget target = event.getDebugEngine().getDebugTarget();
			if (target instanceof IDAASDebugTarget) {
				IDAASDebugTarget daasTarget = (IDAASDebugTarget) target;
				String user = getUser(daasTarget);
				user = (user == null ? DEFAULT_USER : DAPUtils.uppercaseUserID(user));
				// Under the map lock, so a target added meanwhile for this user is not dropped with
				// the set.
				synchronized (fSessions) {
					Set<IDAASDebugTarget> targetSet = fSessions.get(user);
					if (targetSet != null) {
						targetSet.remove(daasTarget);
						if (targetSet.isEmpty()) {
							fSessions.remove(user);
						}
					}
				}
				notifyListeners(DAPSessionEvent.SESSION_TYPE.REMOVED, daasTarget);
			} else {
				TraceUtils.logWarning("Item did not implement IDAASDebugTarget: " + //$NON-NLS-1$
						target.getClass() + ' ' + target);
			}
		}
	}

	@Override
	public void processAdded(ProcessAddedEvent event) {
		// do nothing
	}

	@Override
	public void errorOccurred(ErrorOccurredEvent event) {
		// do nothing
	}

	@Override
	public void messageReceived(MessageReceivedEvent event) {
		// do nothing
	}

	@Override
	public void modelStateChanged(ModelStateReadyEvent event) {
		// do nothing
	}

	/**
	 * Returns the User property upper-cased, the form used for map keys, or null for a null
	 * target.
	 */
	public static String getUser(IDAASDebugTarget target) {
		return target != null ? DAPUtils.uppercaseUserID((String) target.getProperty("User")) : null; //$NON-NLS-1$
	}

	public static String getProfileUUID(IDAASDebugTarget target) {
		return target != null ? (String) target.getProperty("UUID") : null; //$NON-NLS-1$
	}

	public void addSessionListener(IDebugSessionListener listener) {
		fListeners.add(listener);
		// A new listener at once receives every current target, in use or not, as a NEW event.
		listener.sendSessionEvent(DAPSessionEvent.SESSION_TYPE.NEW, getDebugSessions(true));
	}

	public void removeSessionListener(IDebugSessionListener listener) {
		fListeners.remove(listener);
	}

}
