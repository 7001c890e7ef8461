/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.tools.jascoparser;

public class PMethodInfo {

	private final int modifiers;
	private final String name;

	PMethodInfo(int modifiers, String name) {
		this.modifiers = modifiers;
		this.name = name;
	}

	/** java.lang.reflect.Modifier bits */
	public int getModifiers() { return modifiers; }

	public String getName() { return name; }
}
