/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.options;

/** Global settings of the compiler. */
public class Options {

	private static ClassLoader loader;
	private static boolean exitAllowed = true;
	private static String target = "1.5";

	/** The loader through which a compile resolves the user's classes. */
	public static ClassLoader getClassLoader() { return loader != null ? loader : Options.class.getClassLoader(); }

	public static void setClassLoader(ClassLoader loader) { Options.loader = loader; }

	/** Whether a fatal error ends the VM (true) or throws a JAsCoStopException (false). */
	public static boolean systemExitAllowed() { return exitAllowed; }

	public static void setSystemExitAllowed(boolean allowed) { exitAllowed = allowed; }

	public static String getVersion() { return "1.0.0 (stand-in)"; }

	/** The target VM, "1.4" or "1.5"; only kept, nothing reads it. */
	public static void setTarget(String target) { Options.target = target; }

	public static String getTarget() { return target; }
}
