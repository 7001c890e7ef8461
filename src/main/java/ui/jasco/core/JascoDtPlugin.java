package ui.jasco.core;

import jasco.options.Options;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

import ui.jasco.preferences.JascoPreferencePage;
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

	private static JascoDtPlugin instance;

	public JascoDtPlugin() {
		instance = this;
	}

	/**
	 * Hands the target VM stored by the preference page to the compiler.
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		String target = getPreferenceStore().getString(JascoPreferencePage.TARGET_VM_PREFERENCE_ID);
		if (!target.equals(""))
			Options.setTarget(target);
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
