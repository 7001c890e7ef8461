/*
 * Four public entry points each pick a compile kind and share compile. compile switches the
 * compiler's global exit option off, dispatches on the kind, and restores the previous option in
 * finally, whether the compile returned or threw. Callers get an Iterator over CompileErrors in
 * both cases.
 */
package ui.jasco.util;

import jasco.Jasco;
import jasco.options.JAsCoStopException;
import jasco.options.Options;
import jasco.util.javacompiler.CompileError;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Runs the aspect language's compiler inside this VM. The compiler may not end the VM while it
 * runs; a stop becomes a CompileError of the compiled file.
 */
public class PluginInternalCompiler {

	/**
	 * Private tags for compile's dispatch; any value other than the first three falls through to
	 * the refining-class compile.
	 */
	private static final int ASPECT = 0, CONNECTOR = 1, TRAVERSAL_CONNECTOR = 2, REFINING_CLASS = 3;

	public static Iterator compileAspect(String fileName) {
		return compile(ASPECT, fileName);
	}

	public static Iterator compileConnector(String fileName) {
		return compile(CONNECTOR, fileName);
	}

	public static Iterator compileTraversalConnector(String fileName) {
		return compile(TRAVERSAL_CONNECTOR, fileName);
	}

	public static Iterator compileRefiningClass(String fileName) {
		return compile(REFINING_CLASS, fileName);
	}

	private static Iterator compile(int kind, String fileName) {
		// The caller's setting is saved here so that finally puts back exactly that value, rather
		// than forcing true.
		boolean systemExitAllowed = Options.systemExitAllowed();
		Options.setSystemExitAllowed(false);
		try {
			List errors;
			if (kind == ASPECT)
				errors = Jasco.compileAspect(fileName);
			else if (kind == CONNECTOR)
				errors = Jasco.compileConnector(fileName);
			else if (kind == TRAVERSAL_CONNECTOR)
				errors = Jasco.compileTraversalConnector(fileName);
			else
				errors = Jasco.compileRefiningClass(fileName);
			return errors.iterator();
		} catch (JAsCoStopException e) {
			Vector errors = new Vector();
			errors.add(new CompileError(fileName, 1, e.getMessage()));
			return errors.iterator();
		} finally {
			Options.setSystemExitAllowed(systemExitAllowed);
		}
	}
}
