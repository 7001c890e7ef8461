/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.tools.connectorparser;

import jasco.tools.jascoparser.*;

/** Reads a connector or a traversal connector. */
public class ConnectorParser extends Parser {

	private PConnector connector;

	public ConnectorParser(JascoParserTokenManager tokens, String fileName) { super(tokens, fileName); }

	public void start() {
		header(null);
		Token first = peek();
		accept("static");
		boolean traversal = accept("traversalconnector");
		if (!traversal)
			expect("connector");
		PConnector parsed = at(new PConnector(ident().image), first);
		if (traversal)
			skipBalanced("(");
		expect("{");
		while (!at("}"))
			statement(parsed);
		next();
		end();
		connector = parsed;
	}

	public PConnector getParsedConnector() { return connector; }

	private void statement(PConnector parsed) {
		Token first = peek();
		String name = qualifiedName();
		int dot = name.lastIndexOf('.');
		if (name.equals("addCombinationStrategy")) {
			skipBalanced("(");
		} else if (at("(") || at("throwing") || at("returning")) { // hook0.before(); hook0.after returning();
			String kind = name.substring(dot + 1) + (at("(") ? "" : "_" + next().image);
			if (dot < 0 || name.indexOf('.') < dot || !ADVICE_KINDS.contains(kind))
				throw error(first, "expected a hook invocation like hook0.before() but found '" + name + "'");
			expect("(");
			expect(")");
			parsed.invocations.add(first);
		} else { // p.Logger.Trace hook0 = new p.Logger.Trace(joinpoint expression);
			Token instance = ident();
			expect("=");
			expect("new");
			qualifiedName();
			skipBalanced("(");
			if (dot < 0)
				throw error(first, "expected a hook type like p.Aspect.Hook but found '" + name + "'");
			parsed.declarations.list.add(at(new PCutpointDeclaration(instance.image, name.substring(0, dot),
				name.substring(dot + 1)), first));
		}
		expect(";");
	}
}
