/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.tools.jascoparser;

import java.util.*;

/** Splits the source into Java-like tokens, skipping whitespace and comments; the last token is EOF. */
public class JascoParserTokenManager {

	final String text;
	final List tokens = new ArrayList();
	private int pos, line, lineStart, firstColumn;

	public JascoParserTokenManager(JavaCharStream stream) {
		text = stream.text;
		line = stream.startLine;
		firstColumn = stream.startColumn;
		int n = text.length();
		while (pos < n) {
			char c = text.charAt(pos);
			int end = pos + 1, kind = Token.OP;
			if (Character.isWhitespace(c) || c == '\uFEFF') { // a byte order mark too
				advance(end);
				continue;
			} else if (text.startsWith("//", pos) || text.startsWith("/*", pos)) {
				end = c == text.charAt(pos + 1) ? text.indexOf("\n", pos) : text.indexOf("*/", pos + 2) + 2;
				advance(end < 2 ? n : end); // not closed: to the end
				continue;
			} else if (Character.isJavaIdentifierPart(c)) { // identifiers, keywords and numbers
				kind = Character.isDigit(c) ? Token.LITERAL : Token.IDENT;
				for (char d; end < n && (Character.isJavaIdentifierPart(d = text.charAt(end))
						|| kind == Token.LITERAL && d == '.' && !text.startsWith("..", end));)
					end++;
			} else if (c == '"' || c == '\'') {
				kind = Token.LITERAL;
				while (end < n && text.charAt(end) != c && text.charAt(end) != '\n')
					end += text.charAt(end) == '\\' ? 2 : 1;
				end = Math.min(n, end < n && text.charAt(end) == c ? end + 1 : end);
			} else if (text.startsWith("..", pos)) { // any other operator: one character
				end = text.startsWith("...", pos) ? pos + 3 : pos + 2;
			}
			tokens.add(new Token(kind, text.substring(pos, end), line, column(), pos, end));
			advance(end);
		}
		tokens.add(new Token(Token.EOF, "", line, column(), n, n));
	}

	private int column() { return firstColumn + pos - lineStart; }

	private void advance(int end) {
		for (; pos < end; pos++)
			if (text.charAt(pos) == '\n') {
				line++;
				lineStart = pos + 1;
				firstColumn = 1;
			}
	}
}
