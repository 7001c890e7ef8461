/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco;

import java.io.File;
import java.net.URI;
import java.net.URL;

/** Where the two jars that a project of the language needs on its classpath lie. */
public class JascoCorePlugin {

	/** The jar (or folder) this class was loaded from. */
	public static String getJascoJarFile() {
		URL url = JascoCorePlugin.class.getProtectionDomain().getCodeSource().getLocation();
		String s = url.toString();
		try {
			return new File(new URI(s.substring(Math.max(0, s.indexOf("file:"))))).getAbsolutePath();
		} catch (Exception e) {
			return new File(url.getPath()).getAbsolutePath();
		}
	}

	/** The jar built beside it, "x.jar" giving "x-libs.jar" (a folder is its own libs). */
	public static String getJascoLibsJarFile() {
		String jar = getJascoJarFile();
		return jar.endsWith(".jar") ? jar.substring(0, jar.length() - 4) + "-libs.jar" : jar;
	}
}
