package ui.jasco.util;

import java.util.Vector;

/**
 * A hook instance of a traversal connector: the hook type it instantiates, its number and the
 * types it visits.
 */
public class Hook {

	private String hookType;

	private int number;

	/**
	 * Visiting contexts in the order added. toString passes all of them to createHookInstance.
	 */
	private Vector contexts = new Vector();

	public Hook(String hookType, int number) {
		this.hookType = hookType;
		this.number = number;
	}

	/**
	 * Adds the context "visiting type".
	 */
	public void addVisitingContext(String type) {
		contexts.add(JascoCodeGenerator.createVisitingContext(type));
	}

	/**
	 * The declaration of the instance, e.g. "p.A.H hook0 = new p.A.H(visiting p.B);"; its second
	 * word is the instance name.
	 */
	public String toString() {
		// The instance name is "hook" plus the number, so two hooks with the same number get the
		// same name.
		return JascoCodeGenerator.createHookInstance(hookType, "hook" + number, contexts);
	}
}
