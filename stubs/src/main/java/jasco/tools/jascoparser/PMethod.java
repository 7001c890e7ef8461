/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.tools.jascoparser;

public class PMethod extends PElement {

	private final PMethodInfo info;

	PMethod(PMethodInfo info) { this.info = info; }

	public PMethodInfo getMethodInfo() { return info; }
}
