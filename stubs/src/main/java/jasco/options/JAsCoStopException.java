/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.options;

/** Thrown instead of ending the VM when Options.systemExitAllowed() is false. */
public class JAsCoStopException extends RuntimeException {

	public JAsCoStopException(String message) {
		super(message);
	}
}
