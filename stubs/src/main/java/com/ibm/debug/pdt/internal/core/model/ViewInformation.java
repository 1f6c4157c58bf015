// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.core.model;

/** The one view the stand-in's files have: their source lines. */
public class ViewInformation
{
}
