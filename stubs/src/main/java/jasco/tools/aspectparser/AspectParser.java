/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.tools.aspectparser;

import jasco.tools.jascoparser.*;

/** Reads an aspect or refining class, writing its Java class on the way (hooks as inner classes). */
public class AspectParser extends Parser {

	private final StringBuilder java = new StringBuilder();
	private PAspect aspect;

	public AspectParser(JascoParserTokenManager tokens, String fileName) { super(tokens, fileName); }

	public void start() {
		String pkg = header(java);
		Token first = peek();
		modifiers();
		expect("class");
		Token name = ident();
		while (!at("{"))
			next();
		copy(java, "", first.line, first.begin, next().end);
		PAspect parsed = at(new PAspect(pkg, name.image), first);
		while (!at("}")) {
			if (at("hook") && peek(1).kind == Token.IDENT && peek(2).is("{"))
				hook(parsed);
			else
				member(parsed.fields, parsed.methods, java);
		}
		copy(java, "}", next().line, 0, 0);
		end();
		parsed.java = java.toString();
		aspect = parsed;
	}

	public PAspect getParsedAspect() { return aspect; }

	private void hook(PAspect parsed) {
		Token first = next(), name = next();
		next();
		PCutpoint hook = at(new PCutpoint(name.image), first);
		copy(java, "public class " + name.image + " {", first.line, 0, 0);
		while (!at("}")) {
			Token t = peek();
			boolean kind = t.is("before") || t.is("around") || t.is("after");
			if (t.is(name.image) && peek(1).is("(")) {
				next();
				skipBalanced("("); // the constructor is a pointcut: not compiled
				skipBalanced("{");
				hook.constructor = at(new PCutpointConstructor(), t);
			} else if (kind && (peek(1).is("(") || peek(1).is("throwing") || peek(1).is("returning"))) {
				advice(hook);
			} else {
				member(hook.fields, hook.methods, java);
			}
		}
		Token close = next();
		if (hook.constructor == null)
			throw error(close, "hook " + name.image + " has no constructor");
		copy(java, "protected Object proceed() throws Throwable { return null; }", close.line, 0, 0);
		copy(java, "}", close.line, 0, 0);
		parsed.hooks.list.add(hook);
	}

	private void advice(PCutpoint hook) {
		Token first = next();
		String kind = first.image, param = "", type = null;
		if (at("throwing") || at("returning"))
			kind += "_" + next().image;
		if (!ADVICE_KINDS.contains(kind))
			throw error(first, "unknown advice kind '" + kind.replace('_', ' ') + "'");
		expect("(");
		if (kind.indexOf('_') > 0) {
			type = text(peek(), type());
			param = type + " " + ident().image;
		}
		expect(")");
		Token open = peek(), close = skipBalanced("{");
		hook.add(at(new PCutpointAdaptation(kind), first), type);
		String result = kind.startsWith("around") ? "Object " : "void ";
		copy(java, "public " + result + kind + "(" + param + ") throws Throwable {", open.line, open.end, close.end);
	}
}
