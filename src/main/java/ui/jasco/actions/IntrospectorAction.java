package ui.jasco.actions;

import java.lang.reflect.Method;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.window.Window;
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

	/**
	 * Set through setActiveEditor before run. run and getSelection cast it to a text editor whose
	 * input is a workspace file.
	 */
	protected IEditorPart editor;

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
			ITextSelection selection = getSelection();
			// findType takes the selected text as a fully qualified name. If the editor's input is
			// not a file, the cast fails and the catch below reports it.
			IType type = JavaCore.create(((IFileEditorInput) editor.getEditorInput()).getFile().getProject())
					.findType(selection.getText());
			if (type == null)
				MessageDialog.openInformation(editor.getSite().getShell(), "Introspector", "\""
						+ selection.getText() + "\" is not a type of this project.");
			else
				replaceWithChosenMethod(type, selection.getOffset(), selection.getLength());
		} catch (Exception e) {
			// Every failure is only reported, including the casts and BadLocationException.
			ErrorHandler.printException(e);
		}
	}

	protected ITextSelection getSelection() {
		return (ITextSelection) ((ITextEditor) editor).getSelectionProvider().getSelection();
	}

	/**
	 * Lists the methods of the type and puts the signature of the chosen one in place of the text
	 * at offset; cancelling leaves the document unchanged.
	 */
	protected void replaceWithChosenMethod(IType type, int offset, int length) throws BadLocationException {
		MethodSelectionDialog dialog = new MethodSelectionDialog(editor.getSite().getShell(),
				PlatformUI.getWorkbench().getProgressService(), 0, new IType[] { type });
		// Only the first result is used. A length of 0 inserts the signature at offset without
		// removing text.
		if (dialog.open() == Window.OK)
			((ITextEditor) editor).getDocumentProvider().getDocument(editor.getEditorInput()).replace(offset,
					length, JascoCodeGenerator.createMethod((Method) dialog.getResult()[0]));
	}
}
