/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.tools.jascoparser;

import java.util.*;

import jasco.options.*;

/** The base of the small recursive-descent parsers: tokens, Java members and copying raw text. */
public abstract class Parser {

	protected static final List ADVICE_KINDS = Arrays.asList(new String[] {"before", "around", "around_throwing",
		"around_returning", "after", "after_throwing", "after_returning"});
	// index i stands for the java.lang.reflect.Modifier bit 1 << i (bit 9, INTERFACE, is none)
	private static final List MODIFIERS = Arrays.asList(new String[] {"public", "private", "protected", "static",
		"final", "synchronized", "volatile", "transient", "native", "", "abstract", "strictfp"});

	protected final String fileName;
	private final String text;
	private final List tokens;
	private int pos;

	protected Parser(JascoParserTokenManager tokens, String fileName) {
		this.fileName = fileName;
		this.text = tokens.text;
		this.tokens = tokens.tokens;
	}

	/** The fatal-error path: prints and exits when allowed, else returns the exception to throw. */
	public static JAsCoStopException fatal(String message) {
		if (Options.systemExitAllowed()) {
			System.err.println(message);
			System.exit(1);
		}
		return new JAsCoStopException(message);
	}

	protected JAsCoStopException error(Token at, String message) {
		return fatal(fileName + ":" + at.line + ": " + message);
	}

	protected JAsCoStopException expected(String what) {
		Token t = peek();
		return error(t, "expected " + what + " but found " + (t.kind == Token.EOF ? "end of file" : "'" + t.image + "'"));
	}

	protected static <E extends PElement> E at(E element, Token first) {
		element.line = first.line;
		element.column = first.column;
		return element;
	}

	protected Token peek(int ahead) { return (Token) tokens.get(Math.min(pos + ahead, tokens.size() - 1)); }

	protected Token peek() { return peek(0); }

	protected boolean at(String s) { return peek().is(s); }

	protected Token next() {
		if (peek().kind == Token.EOF)
			throw error(peek(), "unexpected end of file");
		return (Token) tokens.get(pos++);
	}

	protected boolean accept(String s) {
		boolean found = at(s);
		pos += found ? 1 : 0;
		return found;
	}

	protected Token expect(String s) {
		if (!at(s))
			throw expected("'" + s + "'");
		return next();
	}

	protected Token ident() {
		if (peek().kind != Token.IDENT)
			throw expected("an identifier");
		return next();
	}

	protected void end() {
		if (peek().kind != Token.EOF)
			throw expected("end of file");
	}

	/** At open ("(", "{" or "["): skips to the matching closer and returns it. */
	protected Token skipBalanced(String open) {
		if (!at(open))
			throw expected("'" + open + "'");
		int depth = 0;
		Token t;
		do {
			t = next();
			depth += t.is("(") || t.is("{") || t.is("[") ? 1 : t.is(")") || t.is("}") || t.is("]") ? -1 : 0;
		} while (depth > 0);
		return t;
	}

	protected String qualifiedName() {
		String name = ident().image;
		while (at(".") && peek(1).kind == Token.IDENT)
			name += next().image + next().image;
		return name;
	}

	/** Optional package and imports, copied to out; returns the package, "" for none or "package ;". */
	protected String header(StringBuilder out) {
		String pkg = "";
		if (at("package")) {
			Token start = next();
			pkg = at(";") ? "" : qualifiedName();
			int end = expect(";").end;
			if (!pkg.isEmpty())
				copy(out, "", start.line, start.begin, end);
		}
		while (at("import")) {
			Token start = next();
			while (!at(";"))
				next();
			copy(out, "", start.line, start.begin, next().end);
		}
		return pkg;
	}

	/** Modifiers (skipping annotations), as java.lang.reflect.Modifier bits. */
	protected int modifiers() {
		int mods = 0;
		while (true) {
			if (at("@") && !peek(1).is("interface")) {
				next();
				qualifiedName();
				if (at("("))
					skipBalanced("(");
			} else if (peek().kind == Token.IDENT && MODIFIERS.contains(peek().image)) {
				mods |= 1 << MODIFIERS.indexOf(next().image);
			} else {
				return mods;
			}
		}
	}

	/** A type such as int, String[] or java.util.List<String>; returns its last token. */
	protected Token type() {
		Token last = ident();
		// goes on inside <...>, after "." or "[", and before ".name", "<", "[]" or "..."
		for (int depth = 0; depth > 0 || last.is(".") || last.is("[") || at(".") && peek(1).kind == Token.IDENT
				|| at("<") || at("[") && peek(1).is("]") || at("...");) {
			last = next();
			depth += last.is("<") ? 1 : last.is(">") ? -1 : 0;
		}
		return last;
	}

	protected String text(Token first, Token last) { return text.substring(first.begin, last.end); }

	/** A field or method declaration: adds PFields or a PMethod and copies its text to out. */
	protected void member(List fields, List methods, StringBuilder out) {
		Token first = peek();
		int mods = modifiers();
		Token type = peek(), typeEnd = type();
		Token name = at("(") ? typeEnd : ident(); // a constructor has no type
		if (at("(")) {
			methods.add(at(new PMethod(new PMethodInfo(mods, name.image)), first));
			skipBalanced("(");
			while (!at("{") && !at(";"))
				if (at("}"))
					throw expected("'{'");
				else
					next();
		} else {
			String typeText = text(type, typeEnd);
			fields.add(at(new PField(new PFieldInfo(mods, name.image, typeText)), first));
			while (!at(";")) {
				Token after = peek(2); // "int a, b;": one more declarator
				if (at(",") && peek(1).kind == Token.IDENT && after.kind == Token.OP && "=,;[".indexOf(after.image) >= 0) {
					next();
					fields.add(at(new PField(new PFieldInfo(mods, next().image, typeText)), first));
				} else if (at("}")) {
					throw expected("';'");
				} else if (at("(") || at("{") || at("[")) {
					skipBalanced(peek().image);
				} else {
					next();
				}
			}
		}
		Token last = at("{") ? skipBalanced("{") : next();
		copy(out, "", first.line, first.begin, last.end);
	}

	/** Appends prefix and the raw text [from, to) to out (when not null), each line ending in " //" + its line. */
	protected void copy(StringBuilder out, String prefix, int line, int from, int to) {
		if (out == null)
			return;
		out.append(prefix);
		for (int i = from; i < to; i++) {
			char c = text.charAt(i);
			if (c == '\n')
				out.append(" //").append(line++);
			if (c != '\r')
				out.append(c);
		}
		out.append(" //").append(line).append('\n');
	}
}
