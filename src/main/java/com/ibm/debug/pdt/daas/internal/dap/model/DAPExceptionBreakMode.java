/*
 * Names the DAP exception break modes and parses a mode string to its constant.
 */
package com.ibm.debug.pdt.daas.internal.dap.model;

public enum DAPExceptionBreakMode {
  never, always, unhandled, userUnhandled;

  /**
   * The match is exact and case-sensitive; null or unknown text returns null.
   */
  public static DAPExceptionBreakMode getBreakMode(String mode) {
    for (DAPExceptionBreakMode breakMode : DAPExceptionBreakMode.values()) {
      if (mode != null && mode.equals(breakMode.toString())) {
        return breakMode;
      }
    }
    return null;
  };
}
