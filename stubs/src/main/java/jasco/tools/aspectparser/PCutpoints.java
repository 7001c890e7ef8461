/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.tools.aspectparser;

import java.util.Vector;

public class PCutpoints {

	final Vector list = new Vector();

	public int getCutpointsSize() { return list.size(); }

	public PCutpoint getCutpoint(int index) { return (PCutpoint) list.get(index); }
}
