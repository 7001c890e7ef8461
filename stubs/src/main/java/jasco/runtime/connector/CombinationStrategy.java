/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.runtime.connector;

/** Decides which hooks of a connector apply together. */
public interface CombinationStrategy {

	HookList validateCombinations(HookList hookList);
}
