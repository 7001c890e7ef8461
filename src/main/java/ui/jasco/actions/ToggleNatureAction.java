/*
 * Toggles the aspect language's nature on a Java project chosen in a view. selectionChanged stores
 * the workbench selection, and run acts on its first element only when that element is a Java
 * project, adding the nature id if the project lacks it and removing it if present.
 */
package ui.jasco.actions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

import ui.jasco.errorhandling.ErrorHandler;

/**
 * Adds the aspect language's nature to the selected Java project, or removes it where the project has it.
 * Eclipse then configures or deconfigures the nature.
 */
public class ToggleNatureAction implements IObjectActionDelegate {

	public static final String NATURE_ID = "jasco.jasconature";

	private ISelection selection;

	public void run(IAction action) {
		if (selection instanceof IStructuredSelection) {
			Object element = ((IStructuredSelection) selection).getFirstElement();
			// An empty selection or any element that is not a Java project does nothing.
			if (element instanceof IJavaProject)
				toggleNature(((IJavaProject) element).getProject());
		}
	}

	private void toggleNature(IProject project) {
		try {
			IProjectDescription description = project.getDescription();
			// The list from Arrays.asList has a fixed size and rejects add and remove, so the ids
			// are copied into an ArrayList.
			List natures = new ArrayList(Arrays.asList(description.getNatureIds()));
			// remove returns false when the id was absent, so one call both drops a present nature
			// and tells when to add a missing one; e.g. [a] becomes [a, jasco.jasconature], and
			// the next run turns it back to [a].
			if (!natures.remove(NATURE_ID))
				natures.add(NATURE_ID);
			description.setNatureIds((String[]) natures.toArray(new String[natures.size()]));
			// The edited description has no effect until it is set back on the project; a
			// CoreException here goes to ErrorHandler.
			project.setDescription(description, null);
		} catch (CoreException e) {
			ErrorHandler.printException(e);
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}
}
