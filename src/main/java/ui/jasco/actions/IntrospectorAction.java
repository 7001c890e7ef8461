package ui.jasco.actions;

import java.lang.reflect.Method;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

import ui.jasco.errorhandling.ErrorHandler;
import ui.jasco.util.JascoCodeGenerator;
import ui.jasco.util.MethodSelectionDialog;

/**
 * Shows the methods of the class named by the editor's text selection, and replaces the
 * selection with the signature of the chosen method.
 */
public class IntrospectorAction extends Action {

	private IEditorPart editor;

	public IntrospectorAction(String text) {
		super(text);
	}

	public void setActiveEditor(IEditorPart editor) {
		this.editor = editor;
	}

	/**
	 * The class is looked up in the Java project of the edited file.
	 */
	public void run() {
		try {
			Shell shell = editor.getSite().getShell();
			ITextEditor textEditor = (ITextEditor) editor;
			ITextSelection selection = (ITextSelection) textEditor.getSelectionProvider().getSelection();
			IType type = JavaCore.create(((IFileEditorInput) editor.getEditorInput()).getFile().getProject())
					.findType(selection.getText());
			if (type == null) {
				MessageDialog.openInformation(shell, "Introspector", "\"" + selection.getText()
						+ "\" is not a type of this project.");
				return;
			}
			MethodSelectionDialog dialog = new MethodSelectionDialog(shell,
					PlatformUI.getWorkbench().getProgressService(), 0, new IType[] { type });
			if (dialog.open() != Window.OK)
				return;
			textEditor.getDocumentProvider().getDocument(editor.getEditorInput()).replace(selection.getOffset(),
					selection.getLength(), JascoCodeGenerator.createMethod((Method) dialog.getResult()[0]));
		} catch (Exception e) {
			ErrorHandler.printException(e);
		}
	}
}
