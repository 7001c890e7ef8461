/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.tools.aspectparser;

import jasco.tools.jascoparser.PElement;

public class PCutpointConstructor extends PElement {
}
