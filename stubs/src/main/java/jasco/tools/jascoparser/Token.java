/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.tools.jascoparser;

/** A token: its kind and text, where it begins (line, column) and its offsets in the source text. */
public final class Token {

	public static final int IDENT = 0, LITERAL = 1, OP = 2, EOF = 3;

	public final int kind, line, column, begin, end;
	public final String image;

	Token(int kind, String image, int line, int column, int begin, int end) {
		this.kind = kind;
		this.image = image;
		this.line = line;
		this.column = column;
		this.begin = begin;
		this.end = end;
	}

	/** Whether this is the identifier, keyword or operator s (a literal never is). */
	public boolean is(String s) { return kind != LITERAL && image.equals(s); }
}
