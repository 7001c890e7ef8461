package ui.jasco.util;

import jasco.options.Options;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaModelException;

import ui.jasco.errorhandling.ErrorHandler;

/**
 * Loads classes from the resolved classpaths of Java projects. The loader's parent is the
 * compiler's, so the compiler's own types resolve to the same classes.
 */
public class ProjectClassLoader {

	/**
	 * All URLs added across calls, without duplicates, in the order they were first added.
	 * getLoader builds its loader from these.
	 */
	private Vector urls = new Vector();

	/**
	 * Built lazily by getLoader and dropped on each extension. Classes loaded through an earlier
	 * loader are not shared with the next one.
	 */
	private URLClassLoader loader = null;

	/**
	 * Adds the project's output folders and libraries to this loader.
	 * @return the URLs of the project's resolved classpath
	 */
	public URL[] extendClassLoader(IJavaProject project) {
		Vector result = new Vector();
		try {
			// The project's default output folder comes first, so its classes are found before
			// same-named classes in libraries.
			add(result, project.getOutputLocation());
			IClasspathEntry[] entries = project.getResolvedClasspath(true);
			for (int i = 0; i < entries.length; i++) {
				IClasspathEntry entry = entries[i];
				// Entries of other kinds, such as required projects, add nothing here.
				if (entry.getEntryKind() == IClasspathEntry.CPE_LIBRARY)
					add(result, entry.getPath());
				else if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE && entry.getOutputLocation() != null)
					add(result, entry.getOutputLocation());
			}
		} catch (JavaModelException e) {
			// On failure, whatever was gathered before the exception is still added and returned.
			ErrorHandler.printException(e);
		}
		for (int i = 0; i < result.size(); i++)
			if (!urls.contains(result.get(i)))
				urls.add(result.get(i));
		// Drops the old loader so that the next getLoader call sees the new URLs.
		loader = null;
		return (URL[]) result.toArray(new URL[result.size()]);
	}

	/**
	 * Adds the file system location of a path that is either in the workspace or outside it.
	 */
	private void add(Vector result, IPath path) {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IResource resource = root.findMember(path);
		// A path found in the workspace is workspace-relative and is mapped to its location. Any
		// other path, such as an external jar, is taken as a file system path.
		File file = resource != null ? resource.getLocation().toFile() : path.toFile();
		try {
			URL url = file.toURI().toURL();
			if (!result.contains(url))
				result.add(url);
		} catch (MalformedURLException e) {
			ErrorHandler.printException(e);
		}
	}

	/**
	 * Returns a class loader over all URLs added so far.
	 */
	public ClassLoader getLoader() {
		if (loader == null)
			loader = new URLClassLoader((URL[]) urls.toArray(new URL[urls.size()]), Options.class.getClassLoader());
		return loader;
	}

	/**
	 * Joins the file paths of the URLs with the system's path separator.
	 */
	public String makeClassPath(URL[] classpath) {
		String result = "";
		for (int i = 0; i < classpath.length; i++) {
			if (i > 0)
				result += File.pathSeparator;
			// Going through URI decodes escapes: for example, file:/a%20b/ gives /a b.
			result += new File(URI.create(classpath[i].toString())).getPath();
		}
		return result;
	}

	public Class getClass(String name) throws ClassNotFoundException {
		// false means the class is not initialized, so no static initializer of the user's code
		// runs here.
		return Class.forName(name, false, getLoader());
	}
}
