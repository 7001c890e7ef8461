/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.tools.aspectparser;

import java.util.*;

import jasco.tools.jascoparser.PElement;

public class PCutpoint extends PElement {

	private final String name;
	PCutpointConstructor constructor;
	final Vector fields = new Vector(), methods = new Vector();
	// advice kind -> Vector; for kinds with a parameter: a map from its type name to a Vector
	private final Map groups = new HashMap();

	PCutpoint(String name) { this.name = name; }

	void add(PCutpointAdaptation advice, String parameterType) {
		Object group = group(advice.getType());
		if (parameterType != null) {
			if (!((Map) group).containsKey(parameterType))
				((Map) group).put(parameterType, new Vector());
			group = ((Map) group).get(parameterType);
		}
		((Vector) group).add(advice);
	}

	private Object group(String kind) {
		if (!groups.containsKey(kind))
			groups.put(kind, kind.indexOf('_') < 0 ? (Object) new Vector() : new LinkedHashMap());
		return groups.get(kind);
	}

	private Iterator list(String kind) { return ((Vector) group(kind)).iterator(); }

	public String getCutpointName() { return name; }

	public PCutpointConstructor getCutpointConstructor() { return constructor; }

	public Iterator getFields() { return fields.iterator(); }

	public Iterator getMethods() { return methods.iterator(); }

	public Iterator getBeforeCutpointAdaptation() { return list("before"); }

	/** the plain around() advices */
	public Iterator getReplaceCutpointAdaptation() { return list("around"); }

	public Iterator getAfterCutpointAdaptation() { return list("after"); }

	public Map getAroundThrowingCutpointAdaptation() { return (Map) group("around_throwing"); }

	public Map getAroundReturningCutpointAdaptation() { return (Map) group("around_returning"); }

	public Map getAfterThrowingCutpointAdaptation() { return (Map) group("after_throwing"); }

	public Map getAfterReturningCutpointAdaptation() { return (Map) group("after_returning"); }
}
