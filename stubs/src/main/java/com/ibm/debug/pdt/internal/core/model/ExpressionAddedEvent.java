// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** Not sent by the stand-in. */
public class ExpressionAddedEvent
{
}
