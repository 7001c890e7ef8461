package ui.jasco.wizards.traversalconnectorwizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;

import ui.jasco.core.JascoDtPlugin;
import ui.jasco.editors.connectoreditor.JascoConnectorCodeScanner;

/**
 * <p>Creates a page where the user can specify the name and project
 * of a new traversal connector.</p>
 * 
 */
public class NewTraversalConnectorCreationPage extends
		WizardNewFileCreationPage {
	
	/** A short description of the wizard. */
	private static String DESCRIPTION = "Create a new JAsCo Traversal Connector";
	/** The wizard's title. */
	private static String TITLE = "Create JAsCo Traversal Connector";
	
	/**
	 * <p>Constructs the wizard page.</p>
	 * 
	 * @param pageName - the name of this wizard page.
	 * @param selection - the currently selected resource in the Eclipse user interface.
	 */
	public NewTraversalConnectorCreationPage(
		String pageName,
		IStructuredSelection selection) {
		super(pageName, selection);
		setDescription(DESCRIPTION);
		setTitle(TITLE);
	}
		
	/**
	 * <p>Creates the IFile object that represents the new traversal connector.</p>
	 */
	public IFile createFile() {
		String filename = getFileName();
		// The name is updated before createNewFile, so the created file carries the extension,
		// e.g. "Walker" becomes "Walker.trv".
		if (!filename.endsWith(".trv")) {
			// adds the .trv extension if the filename does not have it
			filename = filename + ".trv";
			setFileName(filename);
		}
		return createNewFile();
	}
	
	/**
	 * <p>Checks whether the new connector has a valid identifier
	 * as a name. Additionally, the Eclipse project where the traversal
	 * connector will be created is sent to the second page of the wizard
	 * for further processing: the page is validated as its controls are
	 * created and again whenever a field changes.</p>
	 */
	protected boolean validatePage() {
		boolean result = super.validatePage();
		IPath container = getContainerFullPath();
		if (container != null && container.segmentCount() > 0) {
			IProject project = JascoDtPlugin.getWorkspace().getRoot().getProject(container.segment(0));
			// sends the project, where the connector will be created, to the next wizard page
			((NewTraversalConnectorInstanceCreationPage) getNextPage()).setProject(project);
		}
		String connectorName = getFileName();
		// use JasCoConnectorCodeScanner that does have a validator method
		// for this use
		boolean isIdentifier = JascoConnectorCodeScanner.isIdentifier(connectorName);
		
		// This message replaces any message the parent set. The page is only valid when both
		// checks pass.
		if (!isIdentifier) {
			setErrorMessage("The current file name is not a valid identifier.");
		}
		
		result = result & isIdentifier;
		return result;
	}
	
}
