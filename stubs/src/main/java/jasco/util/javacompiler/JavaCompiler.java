/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.util.javacompiler;

/** Keeps the Java compiler that a compile hands its generated Java to. */
public class JavaCompiler {

	private static JavaCompilerPlugin plugin;

	public static void installNewPlugin(JavaCompilerPlugin plugin) { JavaCompiler.plugin = plugin; }

	/** The installed plugin, null while none is. */
	public static JavaCompilerPlugin getPlugin() { return plugin; }
}
