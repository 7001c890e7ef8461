/*
 * Immutable value object: the constructor fixes a name, a package, one hook and seven advice
 * flags, and the getters only read them back unchanged. Nothing is checked, so null strings and
 * any mix of flags, including all false, are kept exactly as given.
 */
package ui.jasco.util;

/**
 * Description of an aspect as JascoCodeGenerator.createAspect writes it: a class with one hook
 * and the advices whose flags are set.
 */
public class Aspect {

	private String name;

	private String parent;

	private String hook;

	private boolean before, around, aroundThrowing, aroundReturning, after, afterThrowing, afterReturning;

	/**
	 * The seven boolean parameters are positional and follow the field order: before, around,
	 * around throwing, around returning, after, after throwing, after returning. Swapping two
	 * arguments silently swaps two advices.
	 */
	public Aspect(String name, String parent, String hook, boolean before, boolean around,
			boolean aroundThrowing, boolean aroundReturning, boolean after, boolean afterThrowing,
			boolean afterReturning) {
		this.name = name;
		this.parent = parent;
		this.hook = hook;
		this.before = before;
		this.around = around;
		this.aroundThrowing = aroundThrowing;
		this.aroundReturning = aroundReturning;
		this.after = after;
		this.afterThrowing = afterThrowing;
		this.afterReturning = afterReturning;
	}

	public String getName() {
		return name;
	}

	/**
	 * The package of the aspect.
	 */
	public String getParent() {
		return parent;
	}

	public String getHook() {
		return hook;
	}

	public boolean getBeforeAdvice() {
		return before;
	}

	public boolean getAroundAdvice() {
		return around;
	}

	public boolean getAroundThrowingAdvice() {
		return aroundThrowing;
	}

	public boolean getAroundReturningAdvice() {
		return aroundReturning;
	}

	public boolean getAfterAdvice() {
		return after;
	}

	public boolean getAfterThrowingAdvice() {
		return afterThrowing;
	}

	public boolean getAfterReturningAdvice() {
		return afterReturning;
	}
}
