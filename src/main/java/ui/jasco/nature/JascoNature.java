package ui.jasco.nature;

import jasco.JascoCorePlugin;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * Main class for adding or removing Jasco nature to and from a Java project.
 */

public class JascoNature implements IProjectNature {

	/**
	 * Core object associated with the nature.
	 */
	private IProject project;

	/**
	 * Configures the project for jasco nature.
	 * @throws CoreException if this method fails.
	 */
	public void configure() throws CoreException {
		// add builder to project
		IProjectDescription projectDescription = project.getDescription();
		// Any existing JAsCo builder entries are removed first, so running configure twice leaves
		// exactly one.
		ICommand command = projectDescription.newCommand();
		command.setBuilderName("jasco.jascobuilder");

		ICommand[] commands = projectDescription.getBuildSpec();
		commands = remove(commands, "jasco.jascobuilder");
		// The builder is appended last, so it runs after every builder already in the spec.
		ICommand[] newCommands = insert(commands, command);
		projectDescription.setBuildSpec(newCommands);

		// The edited build spec only takes effect once it is written back here.
		project.setDescription(projectDescription, null);

		// add cp entry to jasco_jar and jasco libraries in classpath.
		IJavaProject javaProject = JavaCore.create(project);

		IClasspathEntry jascoClasspathEntry = JavaCore.newLibraryEntry(new Path(JascoCorePlugin.getJascoJarFile()), null,
				null);
		IClasspathEntry jascoLibsClasspathEntry = JavaCore.newLibraryEntry(
				new Path(JascoCorePlugin.getJascoLibsJarFile()), null, null);

		IClasspathEntry[] classpathEntries = javaProject.getRawClasspath();
		// Old entries are matched by file name only and dropped before the two fresh ones are
		// appended. An entry for lib/x.jar is removed even if the new path is other/x.jar.
		IClasspathEntry[] newClasspathEntries = insert(insert(remove(remove(
				classpathEntries, JascoCorePlugin.getJascoJarFile()),
				JascoCorePlugin.getJascoLibsJarFile()), jascoClasspathEntry), jascoLibsClasspathEntry);

		javaProject.setRawClasspath(newClasspathEntries, null);
	}

	/**
	 * Deconfigure jasco nature from existing project
	 * @throws CoreException if this method fails.
	 */
	public void deconfigure() throws CoreException {
		// remove builder from project
		IProjectDescription projectDescription = project.getDescription();
		ICommand[] commands = projectDescription.getBuildSpec();
		// Removes every JAsCo builder entry; if there is none, the spec is written back unchanged.
		ICommand[] newCommands = remove(commands, "jasco.jascobuilder");
		projectDescription.setBuildSpec(newCommands);
		project.setDescription(projectDescription, null);

		// remove the jasco jar and jasco libraries entries from the classpath.
		IJavaProject javaProject = JavaCore.create(project);
		IClasspathEntry[] classpathEntries = javaProject.getRawClasspath();
		// Any classpath entry whose file name matches either JAsCo jar is removed, whatever its
		// directory.
		IClasspathEntry[] newClasspathEntries = remove(remove(classpathEntries,
				JascoCorePlugin.getJascoJarFile()), JascoCorePlugin.getJascoLibsJarFile());
		javaProject.setRawClasspath(newClasspathEntries, null);
	}

	/**
	 * Returns the project.
	 * @return the project.
	 */
	public IProject getProject() {
		return project;
	}

	/**
	 * Sets the project.
	 * @param project the project to be set.
	 */
	public void setProject(IProject project) {
		// Must be set before configure or deconfigure, because both dereference project.
		this.project = project;
	}

	/**
	 * Inserts an icommand obj into a list.
	 * @param oldCommands commands to be inserted to.
	 * @param newCommand new command that has to be inserted.
	 * @return array of commands.
	 */
	private static ICommand[] insert(ICommand[] oldCommands, ICommand newCommand) {
		// The new command goes at the end; the input array is not modified.
		ICommand[] newCommands = new ICommand[oldCommands.length + 1];
		newCommands[oldCommands.length] = newCommand;
		System.arraycopy(oldCommands, 0, newCommands, 0, oldCommands.length);
		return newCommands;
	}

	/**
	 * Inserts an iclasspathentry into a list of classpathentries.
	 * @param oldEntries old classpathentries.
	 * @param newEntry entry to be added.
	 * @return array of classpathentries.
	 */
	private static IClasspathEntry[] insert(IClasspathEntry[] oldEntries, IClasspathEntry newEntry) {
		// The new entry goes at the end; the input array is not modified.
		IClasspathEntry[] newEntries = new IClasspathEntry[oldEntries.length + 1];
		newEntries[oldEntries.length] = newEntry;
		System.arraycopy(oldEntries, 0, newEntries, 0, oldEntries.length);
		return newEntries;
	}

	/**
	 * Removes the commands with the given builder name.
	 * @param oldCommands old commands.
	 * @param id id to identify command.
	 * @return new commands.
	 */
	private static ICommand[] remove(ICommand[] oldCommands, String id) {
		// The first pass counts matches so the result array can be sized exactly. With 5 commands
		// and 2 matches, the result has 3 entries in their original order.
		int countFound = 0;
		for (int i = 0; i < oldCommands.length; i++) {
			if (oldCommands[i].getBuilderName().equals(id)) {
				countFound += 1;
			}
		}

		ICommand[] newCommands = new ICommand[oldCommands.length - countFound];
		int k = 0;
		for (int i = 0; i < oldCommands.length; i++) {
			if (!oldCommands[i].getBuilderName().equals(id)) {
				newCommands[k++] = oldCommands[i];
			}
		}
		return newCommands;
	}

	/**
	 * Removes the classpathentries whose last path segment matches the given path.
	 * @param oldClasspathEntries old classpathentries.
	 * @param id id to identify classpathentry.
	 * @return new classpathentries.
	 */
	private static IClasspathEntry[] remove(IClasspathEntry[] oldClasspathEntries, String id) {
		// Only the last path segment is compared, so /a/b/z.jar is matched as z.jar.
		String lastSegment = new Path(id).lastSegment();

		int countFound = 0;
		for (int i = 0; i < oldClasspathEntries.length; i++) {
			if (oldClasspathEntries[i].getPath().lastSegment().equals(lastSegment)) {
				countFound += 1;
			}
		}

		// The count from the first pass sizes the array exactly, keeping the order of the
		// remaining entries.
		IClasspathEntry[] newClasspathEntries = new IClasspathEntry[oldClasspathEntries.length
				- countFound];
		int k = 0;
		for (int i = 0; i < oldClasspathEntries.length; i++) {
			if (!oldClasspathEntries[i].getPath().lastSegment().equals(lastSegment)) {
				newClasspathEntries[k++] = oldClasspathEntries[i];
			}
		}
		return newClasspathEntries;
	}

}
