/*
 * Sets up the source editor for refining-class files. It follows the connector editor's pattern:
 * the constructor adds the editor to the inherited activeEditorList, and initializeEditor installs
 * a JascoSourceViewerConfiguration built from refining-class text tools. The
 * setSourceViewerConfiguration override accepts only that type. No outline page is provided:
 * createOutlinePage returns null, and setOutlinePageInput does nothing.
 */
package ui.jasco.editors.refiningclasseditor;

import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.javaeditor.JavaOutlinePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.ui.IEditorInput;

import ui.jasco.editors.JascoEditor;
import ui.jasco.editors.JascoSourceViewerConfiguration;

/**
 * The editor for refining classes.
 * 
 */
public class JascoRefiningClassEditor extends JascoEditor {

	public JascoRefiningClassEditor() {
		super();
		activeEditorList.add(this);
	}
	
	/**
	 * Initializes the Editor.
	 */
	protected void initializeEditor() {
		super.initializeEditor();
		
		IPreferenceStore store = JavaPlugin.getDefault().getPreferenceStore();
		JascoRefiningClassTextTools textTools = new JascoRefiningClassTextTools(store);
		JascoSourceViewerConfiguration vc = new JascoSourceViewerConfiguration(textTools, this);
		setSourceViewerConfiguration(vc);
	}
	
	/**
	 * @see ui.jasco.editors.JascoEditor#setSourceViewerConfiguration(org.eclipse.jface.text.source.SourceViewerConfiguration)
	 */
	protected void setSourceViewerConfiguration(SourceViewerConfiguration configuration) {
		// Any other configuration type, including one the base initialization might pass, is
		// ignored without notice.
		if (configuration instanceof JascoSourceViewerConfiguration)
			super.setSourceViewerConfiguration(configuration);
	}
	
	/*
	 * @see AbstractJavaEditor#createOutlinePage()
	 */
	protected JavaOutlinePage createOutlinePage() {
		// Returning null means no outline page is created for this editor.
		return null;
	}
	
	/**
	 * Left empty because no outline page ever exists to receive input.
	 */
	protected void setOutlinePageInput(JavaOutlinePage page, IEditorInput input) {}
	
}
