// Stand-in for the outside debug daemon, which cannot be had here: only what this project's callers use.
package com.ibm.debug.daemon.internal.core;

/** Takes the debug engine connections that no extended service took. */
public interface IOldDaemonDefaultSupportCore
{
	/** @return false to have the connection closed */
	boolean figureOutWhatToDo(DaemonCore.OldDaemonInput input);
}
