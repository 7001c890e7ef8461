package ui.jasco.actions;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.ui.IJavaElementSearchConstants;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;

import ui.jasco.errorhandling.ErrorHandler;

/**
 * Lets the user choose a type of the editor's project and one of its methods, and inserts the
 * joinpoint signature of that method at the caret of the connector editor.
 */
public class JoinpointLookupAction extends IntrospectorAction {

	public JoinpointLookupAction(String text) {
		super(text);
	}

	/**
	 * Cancelling either dialog leaves the document unchanged.
	 */
	public void run() {
		try {
			// The scope is only the Java project of the edited file, so types of other projects
			// are not offered. The last argument false allows a single type only.
			SelectionDialog typeDialog = JavaUI.createTypeDialog(editor.getSite().getShell(),
					PlatformUI.getWorkbench().getProgressService(),
					SearchEngine.createJavaSearchScope(new IJavaElement[] {
							JavaCore.create(((IFileEditorInput) editor.getEditorInput()).getFile().getProject()) }),
					IJavaElementSearchConstants.CONSIDER_CLASSES, false);
			typeDialog.setTitle("Search Type");
			typeDialog.setMessage("");
			// Length 0 inserts at the start of the selection and keeps any selected text.
			if (typeDialog.open() == Window.OK)
				replaceWithChosenMethod((IType) typeDialog.getResult()[0], getSelection().getOffset(), 0);
		} catch (Exception e) {
			ErrorHandler.printException(e);
		}
	}
}
