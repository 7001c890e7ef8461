/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.tools.aspectparser;

import jasco.tools.jascoparser.PElement;

public class PCutpointAdaptation extends PElement {

	private final String type;

	PCutpointAdaptation(String type) { this.type = type; }

	/** before, around, around_throwing, around_returning, after, after_throwing or after_returning */
	public String getType() { return type; }
}
