/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.util.javacompiler;

public class CompileError {

	private final String sourceName, errorString;
	private final int lineNumber;

	public CompileError(String sourceName, int lineNumber, String errorString) {
		this.sourceName = sourceName;
		this.lineNumber = lineNumber;
		this.errorString = errorString;
	}

	public String getSourceName() { return sourceName; }

	public int getLineNumber() { return lineNumber; }

	public String getErrorString() { return errorString; }
}
