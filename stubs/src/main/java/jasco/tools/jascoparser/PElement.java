/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.tools.jascoparser;

/** A parsed element: where it begins in its file (line and column, from 1). */
public class PElement {

	int line, column;

	public int getBeginLine() { return line; }

	public int getBeginColumn() { return column; }
}
