package ui.jasco.wizards.traversalconnectorwizard;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

import ui.jasco.errorhandling.ErrorHandler;
import ui.jasco.util.Connector;
import ui.jasco.util.JascoCodeGenerator;

/**
 * <p>The wizard that creates a traversal connector (.trv file) from the inputs of its four
 * pages and opens it in the connector editor.</p>
 * 
 */
public class NewTraversalConnectorWizard extends Wizard implements INewWizard {

	private IStructuredSelection selection;

	private NewTraversalConnectorCreationPage creationpage;

	private NewTraversalConnectorCombinationStrategyPage combinationpage;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// Kept for the pages that addPages creates.
		this.selection = selection;
		setWindowTitle("New Traversal Connector");
	}

	/**
	 * The pages are wired before their controls are made: the dialog creates the controls in
	 * this order, and the creation page hands the project to the instance page, whose fields
	 * update the precedence page.
	 */
	public void addPages() {
		creationpage = new NewTraversalConnectorCreationPage("creationPage", selection);
		NewTraversalConnectorInstanceCreationPage instancepage = new NewTraversalConnectorInstanceCreationPage("instancePage", selection);
		NewTraversalConnectorPrecedencePage precedencepage = new NewTraversalConnectorPrecedencePage("precedencePage");
		combinationpage = new NewTraversalConnectorCombinationStrategyPage("combinationPage");
		instancepage.setTraversalConnectorCreationPage(creationpage);
		instancepage.setCodeGenerationPage(precedencepage);
		instancepage.setCombinationPage(combinationpage);
		combinationpage.setNewConnectorCreationPage(creationpage);
		combinationpage.setNewConnectorPrecedencePage(precedencepage);
		// The pages are shown in the order they are added here.
		addPage(creationpage);
		addPage(instancepage);
		addPage(precedencepage);
		addPage(combinationpage);
	}

	/**
	 * Creates the file, writes the connector into it, in the package of its folder ("" outside
	 * a package), and opens it in its editor.
	 */
	public boolean performFinish() {
		// The file exists before its contents are set. setContents below replaces whatever it
		// holds.
		IFile file = creationpage.createFile();
		Connector connector = combinationpage.createConnector(file);
		IJavaElement folder = JavaCore.create(file.getParent());
		// JavaCore.create gives a package fragment only for a folder inside a source folder. A
		// source folder root or a non-Java folder gives null or another element, so "" is used.
		connector.setParent(folder instanceof IPackageFragment ? folder.getElementName() : "");
		try {
			// force true writes even if the workspace is out of sync with the disk, and
			// keepHistory false adds no local history entry. getBytes uses the platform's default
			// charset.
			file.setContents(new ByteArrayInputStream(JascoCodeGenerator.createConnector(connector).getBytes()), true, false, null);
			IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file);
		} catch (CoreException e) {
			// The error is only logged. The wizard still closes because true is returned.
			ErrorHandler.printException(e);
		}
		return true;
	}
}
