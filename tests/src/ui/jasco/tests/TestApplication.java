/*
 * Runs as an application that opens the IDE workbench in the Java perspective. Once startup is
 * done, it finds this bundle's test classes and runs them with JUnit on the UI thread. The
 * workbench loop holds the thread until the workbench closes, so the result comes back through a
 * one-slot array. After that, start turns it into console output and an exit code.
 */
package ui.jasco.tests;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.ide.application.IDEWorkbenchAdvisor;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.osgi.framework.Bundle;

/**
 * Starts the IDE's workbench, runs every *Test class of this bundle on the UI thread once the workbench
 * is up, prints "N passed, N failed" and closes the workbench. Exits with 1 on any failure.
 */
public class TestApplication implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		final Display display = PlatformUI.createDisplay();
		// One-slot holder, so the lambda can hand its result back to start.
		final Result[] result = new Result[1];
		PlatformUI.createAndRunWorkbench(display, new IDEWorkbenchAdvisor() {
			public String getInitialWindowPerspectiveId() {
				return "org.eclipse.jdt.ui.JavaPerspective";
			}

			public void postStartup() {
				super.postStartup();
				// Queued rather than run inline, so the tests start only after postStartup
				// returns, inside the running event loop.
				display.asyncExec(() -> {
					try {
						result[0] = new JUnitCore().run(testClasses());
					} finally {
						// Closing in finally ends createAndRunWorkbench even when finding or
						// running the tests throws; result[0] is then left null.
						PlatformUI.getWorkbench().close();
					}
				});
			}
		});
		Result r = result[0];
		// Null means the run itself did not complete, so it is reported as one failure.
		if (r == null) {
			System.out.println("0 passed, 1 failed");
			return Integer.valueOf(1);
		}
		for (Failure f : r.getFailures())
			System.out.println("FAILED " + f.getTestHeader() + "\n" + f.getTrace());
		System.out.println((r.getRunCount() - r.getFailureCount()) + " passed, " + r.getFailureCount() + " failed");
		// A run with no tests at all also exits with 1.
		return Integer.valueOf(r.wasSuccessful() && r.getRunCount() > 0 ? 0 : 1);
	}

	private static Class<?>[] testClasses() {
		Bundle bundle = Platform.getBundle("ui.jasco.tests");
		String only = System.getProperty("jasco.test");
		List<Class<?>> classes = new ArrayList<>();
		// The search is not recursive, so only classes directly in this package are found.
		// findEntries may return null when nothing matches.
		Enumeration<URL> entries = bundle.findEntries("ui/jasco/tests", "*Test.class", false);
		while (entries != null && entries.hasMoreElements()) {
			String path = entries.nextElement().getPath();
			// An entry path such as /ui/jasco/tests/NatureAndBuilderTest.class loses its leading
			// slash and its .class suffix, becoming ui.jasco.tests.NatureAndBuilderTest.
			String name = path.substring(1, path.length() - ".class".length()).replace('/', '.');
			// When the jasco.test system property is set, only the class with that simple name is
			// kept; for example, NatureAndBuilderTest matches ".NatureAndBuilderTest".
			if (only == null || name.endsWith("." + only)) {
				try {
					classes.add(bundle.loadClass(name));
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return classes.toArray(new Class<?>[0]);
	}

	public void stop() {
	}
}
