/*
 * Drives the nature and its builder end to end in real workspace projects. The first test turns
 * the nature on and then off. It checks the build spec, the two jars added to the raw classpath,
 * and that a plain Java class still compiles. The second test writes aspect and connector sources
 * and checks that each error is marked on its own source line, and that the markers go away once
 * the source is fixed.
 */
package ui.jasco.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jasco.JascoCorePlugin;

import java.util.Arrays;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.junit.Test;

/** The nature (added and removed through the project's menu action) and the builder's markers. */
public class NatureAndBuilderTest {

	static final String ASPECT = "package p;\n\nclass Logger {\n\tint count;\n\n\thook Trace {\n"
			+ "\t\tTrace(method(..args)) {\n\t\t\texecution(method);\n\t\t}\n\t\tbefore() {\n\t\t\tcount++;\n\t\t}\n\t}\n}\n";

	@Test
	public void natureAddsAndRemovesBuilderAndJars() throws Exception {
		IJavaProject javaProject = TestProjects.createJavaProject("nature");
		IProject project = javaProject.getProject();
		IClasspathEntry[] before = javaProject.getRawClasspath();
		IFile shop = TestProjects.write(project, "src/p/Shop.java", "package p;\npublic class Shop {}\n");

		TestProjects.toggleNature(javaProject);
		assertTrue(project.hasNature("jasco.jasconature"));
		ICommand[] spec = project.getDescription().getBuildSpec();
		// The builder is expected after every other builder, so only the last entry of the build
		// spec is checked.
		assertEquals("jasco.jascobuilder", spec[spec.length - 1].getBuilderName());
		IClasspathEntry[] with = javaProject.getRawClasspath();
		// Exactly two entries are added after the original ones: the core jar first, then the
		// libraries jar.
		assertEquals(before.length + 2, with.length);
		assertEquals(new Path(JascoCorePlugin.getJascoJarFile()), with[before.length].getPath());
		assertEquals(new Path(JascoCorePlugin.getJascoLibsJarFile()), with[before.length + 1].getPath());
		project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		TestProjects.waitForBuild();
		assertEquals(0, TestProjects.problems(project).length);
		assertTrue(project.getFile("bin/p/Shop.class").exists());

		TestProjects.toggleNature(javaProject);
		assertFalse(project.hasNature("jasco.jasconature"));
		for (ICommand command : project.getDescription().getBuildSpec())
			assertFalse(command.getBuilderName().equals("jasco.jascobuilder"));
		// Removing the nature must bring back the original entries in their original order. It
		// must also leave sources such as Shop.java in place.
		assertEquals(Arrays.asList(before), Arrays.asList(javaProject.getRawClasspath()));
		assertTrue(shop.exists());
	}

	@Test
	public void builderMarksErrorsOnTheirLinesAndClearsThem() throws Exception {
		IJavaProject javaProject = TestProjects.createJavaProject("build");
		IProject project = javaProject.getProject();
		TestProjects.toggleNature(javaProject);
		IFile aspect = TestProjects.write(project, "src/p/Logger.asp", ASPECT);
		IFile empty = TestProjects.write(project, "src/p/Empty.asp", "");
		String connector = "connector C {\n\tp.Logger.Trace hook0 = new p.Logger.Trace(* *.*(*));\n"
				+ "\tp.Logger.Nope hook1 = new p.Logger.Nope(* *.*(*));\n\thook0.before();\n}\n";
		IFile con = TestProjects.write(project, "src/p/C.con", connector);
		IMarker[] markers = TestProjects.problems(con);
		assertEquals(1, markers.length);
		assertEquals(3, markers[0].getAttribute(IMarker.LINE_NUMBER, -1));

		// a full build marks the same, and nothing in the output folder
		project.build(IncrementalProjectBuilder.CLEAN_BUILD, null);
		project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		TestProjects.waitForBuild();
		// problems searches the whole project tree, so a marker left on a copy in bin would raise
		// this count above one.
		assertEquals(1, TestProjects.problems(project).length);
		assertEquals(1, TestProjects.problems(con).length);

		TestProjects.write(project, "src/p/Logger.asp", ASPECT.replace("count++;", "count = \"s\";"));
		markers = TestProjects.problems(aspect);
		assertEquals(1, markers.length);
		assertEquals(11, markers[0].getAttribute(IMarker.LINE_NUMBER, -1));
		assertTrue(markers[0].getAttribute(IMarker.MESSAGE, "").startsWith("Type mismatch"));
		assertEquals(0, TestProjects.problems(empty).length);
		assertEquals(2, TestProjects.problems(project).length);

		TestProjects.write(project, "src/p/Logger.asp", ASPECT);
		// Fixing both files must clear every marker, which shows that markers are removed and not
		// only added.
		TestProjects.write(project, "src/p/C.con", connector.replace("Nope", "Trace"));
		assertEquals(0, TestProjects.problems(project).length);

		// an error whose text ends in a quoted "//" keeps its marker
		markers = TestProjects.problems(TestProjects.write(project, "src/p/U.con", "connector U {\n\t\"http://x\";\n}\n"));
		assertEquals(1, markers.length);
		assertEquals(2, markers[0].getAttribute(IMarker.LINE_NUMBER, -1));
	}
}
