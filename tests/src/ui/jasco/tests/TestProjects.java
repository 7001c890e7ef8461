/*
 * Builds the workspace fixtures the tests share: new Java projects, files written through the
 * resources API, and the nature toggled through the same action the menu uses. Each write waits
 * until the automatic and manual build jobs are gone, so callers can read markers and output right
 * afterwards. controls walks an SWT widget tree, so tests can find fields and buttons by type and
 * position.
 */
package ui.jasco.tests;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

import ui.jasco.actions.ToggleNatureAction;

/** Workspace helpers for the tests: Java projects with src/ and bin/, files, builds, markers. */
public class TestProjects {

	/**
	 * Creation fails if a project with that name already exists, so each test uses its own name or
	 * reuses a cached project. The Java nature replaces any other nature, and the classpath holds
	 * only src and the default JRE container, with output going to bin.
	 */
	public static IJavaProject createJavaProject(String name) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		IFolder src = project.getFolder("src");
		src.create(true, true, null);
		IJavaProject javaProject = JavaCore.create(project);
		javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()),
				JavaRuntime.getDefaultJREContainerEntry() }, project.getFullPath().append("bin"), null);
		return javaProject;
	}

	/** Adds the nature, or removes it, as the project's context menu entry does. */
	public static void toggleNature(IJavaProject project) {
		ToggleNatureAction action = new ToggleNatureAction();
		// The project is handed to the action as its selection before run, the way the menu does
		// it. The anonymous Action only fills the action parameter.
		action.selectionChanged(new Action() {}, new StructuredSelection(project));
		action.run(null);
	}

	/** Creates or overwrites the file and its folders, then waits for the automatic build. */
	public static IFile write(IProject project, String path, String contents) throws CoreException {
		IFile file = project.getFile(path);
		createFolders(file.getParent());
		// The content is written as UTF-8 with force set, so a file that is out of sync on disk
		// does not make the write fail. Overwriting keeps no local history.
		ByteArrayInputStream in = new ByteArrayInputStream(contents.getBytes(StandardCharsets.UTF_8));
		if (file.exists())
			file.setContents(in, true, false, null);
		else
			file.create(in, true, null);
		// Waiting here lets callers read markers as soon as the call returns.
		waitForBuild();
		return file;
	}

	private static void createFolders(IContainer folder) throws CoreException {
		// Recurses up to the first existing container, then creates folders from the top down. For
		// src/p/Shop.java in a project that has only src, just p is created.
		if (!folder.exists()) {
			createFolders(folder.getParent());
			((IFolder) folder).create(true, true, null);
		}
	}

	/** Waits for the automatic and manual builds, keeping the UI alive. */
	public static void waitForBuild() {
		// This is null off the UI thread; the loop then only sleeps.
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 60000;
		do {
			// Pumping events keeps UI-thread work, queued by builds or listeners, running during
			// the wait.
			while (display != null && display.readAndDispatch())
				;
			try {
				// The do-while sleeps at least once, which gives a build job scheduled by the last
				// change time to appear before the job check.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		} while ((Job.getJobManager().find(ResourcesPlugin.FAMILY_AUTO_BUILD).length > 0
				|| Job.getJobManager().find(ResourcesPlugin.FAMILY_MANUAL_BUILD).length > 0)
				&& System.currentTimeMillis() < end);
	}

	public static IMarker[] problems(IResource resource) throws CoreException {
		// Subtypes of the problem marker, such as Java problems, are included. DEPTH_INFINITE
		// makes a project collect the markers of every file below it.
		return resource.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);
	}

	/** The controls of the type under root, in the order they were made. */
	public static <T> List<T> controls(Control root, Class<T> type) {
		// Walks depth first, the parent before its children and the children in getChildren order.
		// A page with a container field followed by a name field therefore yields them at index 0
		// and at the last index.
		List<T> found = new ArrayList<>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof Composite)
			for (Control child : ((Composite) root).getChildren())
				found.addAll(controls(child, type));
		return found;
	}
}
