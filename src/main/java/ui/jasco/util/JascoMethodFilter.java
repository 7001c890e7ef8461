package ui.jasco.util;

import java.lang.reflect.Method;

/**
 * Decides which methods a hook can bind to.
 */
public class JascoMethodFilter {

	/**
	 * True for the methods of the source: those the compiler did not make (synthetic and bridge
	 * methods).
	 */
	public static boolean filter(Method method) {
		// Modifiers are not checked, so static and non-public methods pass too.
		return !method.isSynthetic() && !method.isBridge();
	}
}
