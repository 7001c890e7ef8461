/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.tools.connectorparser;

import java.util.List;
import java.util.Vector;

import jasco.tools.jascoparser.PElement;

public class PConnector extends PElement {

	private final String name;
	final PCutpointDeclarations declarations = new PCutpointDeclarations();
	final Vector invocations = new Vector();

	PConnector(String name) { this.name = name; }

	public String getConnectorName() { return name; }

	public PCutpointDeclarations getCutpointDeclarations() { return declarations; }

	/** The first token (the instance name) of each invocation such as hook0.before(); */
	public List getInvocations() { return invocations; }
}
