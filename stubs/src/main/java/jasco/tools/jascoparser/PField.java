/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.tools.jascoparser;

public class PField extends PElement {

	private final PFieldInfo info;

	PField(PFieldInfo info) { this.info = info; }

	public PFieldInfo getFieldInfo() { return info; }
}
