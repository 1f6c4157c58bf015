// Stand-in for the outside debug core, which cannot be had here: only what this project's callers use.
package com.ibm.debug.pdt.internal.epdc;

/** A location in the standard view: the stand-in's files have only their source view. */
public class EStdView
{
}
