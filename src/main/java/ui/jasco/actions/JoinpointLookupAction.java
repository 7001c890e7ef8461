package ui.jasco.actions;

import java.lang.reflect.Method;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.ui.IJavaElementSearchConstants;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.texteditor.ITextEditor;

import ui.jasco.errorhandling.ErrorHandler;
import ui.jasco.util.JascoCodeGenerator;
import ui.jasco.util.MethodSelectionDialog;

/**
 * Lets the user choose a type of the editor's project and one of its methods, and inserts the
 * joinpoint signature of that method at the caret of the connector editor.
 */
public class JoinpointLookupAction extends Action {

	private IEditorPart editor;

	public JoinpointLookupAction(String text) {
		super(text);
	}

	public void setActiveEditor(IEditorPart editor) {
		this.editor = editor;
	}

	/**
	 * Cancelling either dialog leaves the document unchanged.
	 */
	public void run() {
		try {
			Shell shell = editor.getSite().getShell();
			IRunnableContext context = PlatformUI.getWorkbench().getProgressService();
			IJavaProject project = JavaCore.create(((IFileEditorInput) editor.getEditorInput()).getFile().getProject());
			SelectionDialog typeDialog = JavaUI.createTypeDialog(shell, context,
					SearchEngine.createJavaSearchScope(new IJavaElement[] { project }),
					IJavaElementSearchConstants.CONSIDER_CLASSES, false);
			typeDialog.setTitle("Search Type");
			typeDialog.setMessage("");
			if (typeDialog.open() != Window.OK)
				return;
			IType type = (IType) typeDialog.getResult()[0];
			MethodSelectionDialog methodDialog = new MethodSelectionDialog(shell, context, 0, new IType[] { type });
			if (methodDialog.open() != Window.OK)
				return;
			ITextEditor textEditor = (ITextEditor) editor;
			ITextSelection selection = (ITextSelection) textEditor.getSelectionProvider().getSelection();
			textEditor.getDocumentProvider().getDocument(editor.getEditorInput()).replace(selection.getOffset(), 0,
					JascoCodeGenerator.createMethod((Method) methodDialog.getResult()[0]));
		} catch (Exception e) {
			ErrorHandler.printException(e);
		}
	}
}
