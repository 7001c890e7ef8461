/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.tools.jascoparser;

public class PFieldInfo {

	private final int modifiers;
	private final String name, type;

	PFieldInfo(int modifiers, String name, String type) {
		this.modifiers = modifiers;
		this.name = name;
		this.type = type;
	}

	/** java.lang.reflect.Modifier bits */
	public int getModifiers() { return modifiers; }

	public String getName() { return name; }

	/** as written, e.g. int, String[] or java.util.List<String> */
	public String getType() { return type; }
}
