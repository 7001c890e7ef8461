/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco.runtime.connector;

import java.util.Vector;

/** The hooks a combination strategy receives and returns. */
public class HookList extends Vector {
}
