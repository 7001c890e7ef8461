/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.tools.aspectparser;

import java.util.Iterator;
import java.util.Vector;

import jasco.tools.jascoparser.PElement;

public class PAspect extends PElement {

	private final String packageName, name;
	final Vector fields = new Vector(), methods = new Vector();
	final PCutpoints hooks = new PCutpoints();
	String java;

	PAspect(String packageName, String name) {
		this.packageName = packageName;
		this.name = name;
	}

	/** The package the file declares, "" where it declares none. */
	public String getPackageName() { return packageName; }

	public String getAspectName() { return name; }

	public Iterator getFields() { return fields.iterator(); }

	public Iterator getMethods() { return methods.iterator(); }

	public PCutpoints getCutpoints() { return hooks; }

	/** The Java class written for this file; each line ends in " //" and the line it comes from. */
	public String getJavaSource() { return java; }
}
