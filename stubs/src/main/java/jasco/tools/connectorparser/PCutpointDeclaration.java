/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.tools.connectorparser;

import jasco.tools.jascoparser.PElement;

public class PCutpointDeclaration extends PElement {

	private final String name, aspect, type;

	PCutpointDeclaration(String name, String aspect, String type) {
		this.name = name;
		this.aspect = aspect;
		this.type = type;
	}

	/** the instance, e.g. hook0 */
	public String getCutpointDeclarationName() { return name; }

	/** e.g. p.Logger */
	public String getFullAspectBeanClassName() { return aspect; }

	/** e.g. Trace */
	public String getCutpointType() { return type; }
}
