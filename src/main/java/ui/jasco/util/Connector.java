/*
 * Mutable builder for a connector. The name is fixed at construction, and hook instances and
 * behavior executions accumulate in call order through repeated add calls. Parent, traversal and
 * combination strategy use plain setters that overwrite, and parent stays null until setParent
 * runs. The getters copy the vectors into new arrays, and isStatic gives false for every
 * connector.
 */
package ui.jasco.util;

import java.util.Arrays;
import java.util.Vector;

/**
 * Description of a connector as JascoCodeGenerator.createConnector writes it. Traversal and
 * combination strategy stay null until they are set.
 */
public class Connector {

	private String name;

	private String parent;

	private String traversal = null;

	private String combinationStrategy = null;

	private Vector instances = new Vector();

	private Vector behavior = new Vector();

	public Connector(String name) {
		this.name = name;
	}

	/**
	 * Appends rather than replaces, so adding the same strings twice keeps both copies. A null
	 * array throws NullPointerException from Arrays.asList.
	 */
	public void addHookInstances(String[] hookInstances) {
		instances.addAll(Arrays.asList(hookInstances));
	}

	/**
	 * Executions are kept as plain Objects in call order, and getBehavior hands them back in that
	 * same order.
	 */
	public void addBehavior(Object[] executions) {
		behavior.addAll(Arrays.asList(executions));
	}

	public void addTraversal(String traversal) {
		this.traversal = traversal;
	}

	public void setCombinationStrategy(String combinationStrategy) {
		this.combinationStrategy = combinationStrategy;
	}

	/**
	 * Sets the package of the connector.
	 */
	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public String getParent() {
		return parent;
	}

	public String[] getInstances() {
		// The typed array is safe to fill because addHookInstances is the only writer of instances
		// and takes String arrays only.
		return (String[]) instances.toArray(new String[instances.size()]);
	}

	public Object[] getBehavior() {
		return behavior.toArray();
	}

	public String getTraversal() {
		return traversal;
	}

	public String getCombinationStrategy() {
		return combinationStrategy;
	}

	public boolean isStatic() {
		return false;
	}
}
