/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.tools.connectorparser;

import java.util.Vector;

public class PCutpointDeclarations {

	final Vector list = new Vector();

	public int getCutpointDeclarationsSize() { return list.size(); }

	public PCutpointDeclaration getCutpointDeclarations(int index) { return (PCutpointDeclaration) list.get(index); }
}
