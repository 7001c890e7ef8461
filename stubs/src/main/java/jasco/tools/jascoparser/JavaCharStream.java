/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.tools.jascoparser;

import java.io.InputStream;
import java.util.Scanner;

/** The whole source (UTF-8), and the line and column it starts at. */
public class JavaCharStream {

	final String text;
	final int startLine, startColumn;

	public JavaCharStream(InputStream stream, int startLine, int startColumn) {
		this.startLine = startLine;
		this.startColumn = startColumn;
		Scanner scanner = new Scanner(stream, "UTF-8").useDelimiter("\\A");
		text = scanner.hasNext() ? scanner.next() : "";
		scanner.close();
		if (scanner.ioException() != null)
			throw Parser.fatal("cannot read the source: " + scanner.ioException().getMessage());
	}
}
