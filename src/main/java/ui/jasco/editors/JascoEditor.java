package ui.jasco.editors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.internal.ui.javaeditor.JavaDocumentSetupParticipant;
import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.jdt.internal.ui.javaeditor.JavaOutlinePage;
import org.eclipse.jdt.internal.ui.javaeditor.breadcrumb.IBreadcrumb;
import org.eclipse.jdt.ui.text.IJavaPartitions;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.editors.text.ForwardingDocumentProvider;
import org.eclipse.ui.editors.text.TextFileDocumentProvider;

import ui.jasco.outline.JascoOutlinePage;

/**
 * Base of the editors for aspects, connectors and refining classes. These files are no
 * compilation units, so there is no Java model behind the text: the Java editor only lends its
 * colouring and actions.
 * 
 */
public abstract class JascoEditor extends JavaEditor {
	
	/**
	 * The open editors of all three kinds (aspect, connector, refining class): the list is static
	 * here, shared by the subclasses. Each editor adds itself when it is constructed and removes
	 * itself when it is disposed.
	 */
	protected static List activeEditorList = new ArrayList();
	
	/**
	 * Initializes the Editor. The documents get the Java partitioning the Java colouring works on.
	 */
	protected void initializeEditor() {
		super.initializeEditor();
		// A text file provider is used because these files have no Java model behind them.
		setDocumentProvider(new ForwardingDocumentProvider(IJavaPartitions.JAVA_PARTITIONING,
				new JavaDocumentSetupParticipant(), new TextFileDocumentProvider()));
	}
	
	/**
	 * Applies only a JascoSourceViewerConfiguration: JavaEditor.setPreferenceStore passes a plain
	 * Java configuration, which is dropped.
	 */
	protected void setSourceViewerConfiguration(SourceViewerConfiguration configuration) {
		if (configuration instanceof JascoSourceViewerConfiguration)
			super.setSourceViewerConfiguration(configuration);
	}
	
	protected void setOutlinePageInput(JavaOutlinePage page, IEditorInput input) {
		// Pages of other types get no input.
		if (page instanceof JascoOutlinePage)
			((JascoOutlinePage)page).setInput(input);
	}
	
	/**
	 * There are no Java elements in these files.
	 */
	protected IJavaElement getElementAt(int offset) {
		return null;
	}
	
	/**
	 * There are no Java elements in these files.
	 */
	protected IJavaElement getCorrespondingElement(IJavaElement element) {
		return null;
	}
	
	/**
	 * No breadcrumb: it shows Java elements.
	 */
	protected IBreadcrumb createBreadcrumb() {
		return null;
	}
	
	/**
	 * Saves and then refreshes the outline pages of all open editors of the three kinds, since
	 * they read the files on disk.
	 */
	public void doSave(IProgressMonitor progressMonitor) {
		// The save runs first because the pages parse the file on disk. An editor whose outline
		// page is not created yet, or is of another type, is skipped.
		super.doSave(progressMonitor);
		for (Iterator i = activeEditorList.iterator(); i.hasNext();) {
			JascoEditor editor = (JascoEditor)i.next();
			if (editor.fOutlinePage instanceof JascoOutlinePage)
				((JascoOutlinePage)editor.fOutlinePage).refresh();
		}
	}
	
	public void dispose() {
		// Removed before the dispose, so that a save in another editor no longer refreshes this
		// editor's outline.
		activeEditorList.remove(this);
		super.dispose();
	}
}
