/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.util.javacompiler;

import java.util.List;

/** A Java compiler that the compile hands generated Java to. */
public interface JavaCompilerPlugin {

	/** Compiles the .java files with the classpath into outputDir; returns their CompileErrors. */
	List compile(String[] sourceFiles, String classpath, String outputDir);
}
