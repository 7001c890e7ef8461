package ui.jasco.core;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

import ui.jasco.util.ProjectClassLoader;

/**
 * The plug-in's activator: gives access to the running plug-in, its images, its version and the
 * workspace.
 */
public class JascoDtPlugin extends AbstractUIPlugin {

	/**
	 * Separates the lines of a compile error's text.
	 */
	public static final String LINE_SEPARATOR = "\n";

	/**
	 * Set when the activator is created. getImageDescriptor and getVersion throw
	 * NullPointerException while it is unset.
	 */
	private static JascoDtPlugin instance;

	public JascoDtPlugin() {
		instance = this;
	}

	public static JascoDtPlugin getInstance() {
		return instance;
	}

	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	/**
	 * Returns the descriptor of an image in the plug-in's icons folder.
	 */
	public static ImageDescriptor getImageDescriptor(String fileName) {
		// The name is relative to the icons folder, e.g. "a.gif" resolves to icons/a.gif in the
		// bundle.
		return imageDescriptorFromPlugin(instance.getBundle().getSymbolicName(), "icons/" + fileName);
	}

	public static String getVersion() {
		return instance.getBundle().getVersion().toString();
	}

	/**
	 * Returns the resolved classpath of the project as one path string.
	 */
	public static String getProjectClasspathString(IJavaProject project) {
		ProjectClassLoader loader = new ProjectClassLoader();
		return loader.makeClassPath(loader.extendClassLoader(project));
	}
}
