/*
 * Editor for aspect files. The constructor registers it in the shared list of open editors,
 * initializeEditor gives it a viewer configuration colouring the aspect words as keywords, and
 * createOutlinePage builds an aspect outline fed with the current input.
 */
package ui.jasco.editors.aspecteditor;

import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.javaeditor.JavaOutlinePage;
import org.eclipse.jface.preference.IPreferenceStore;

import ui.jasco.editors.JascoEditor;
import ui.jasco.editors.JascoSourceViewerConfiguration;
import ui.jasco.editors.connectoreditor.JascoConnectorTextTools;
import ui.jasco.outline.aspectoutline.JascoAspectOutlinePage;

/**
 * The editor for aspects.
 * 
 */
public class JascoAspectEditor extends JascoEditor {
	
	/**
	 * The words of the aspect language, coloured beside Java's keywords.
	 */
	private static final String[] KEYWORDS = { "hook", "before", "after", "around", "throwing", "returning",
		"proceed" };

	public JascoAspectEditor() {
		super();
		// Being in the list lets a save in any editor refresh this editor's outline; dispose in
		// the base class removes it again.
		activeEditorList.add(this);
	}
	
	/**
	 * Initializes the Editor.
	 */
	protected void initializeEditor() {
		super.initializeEditor();
		
		IPreferenceStore store = JavaPlugin.getDefault().getPreferenceStore();
		JascoConnectorTextTools textTools = new JascoConnectorTextTools(store, KEYWORDS);
		JascoSourceViewerConfiguration vc = new JascoSourceViewerConfiguration(textTools, this);
		// The base class applies it because it is a JascoSourceViewerConfiguration.
		setSourceViewerConfiguration(vc);
	}
	
	/*
	 * @see AbstractJavaEditor#createOutlinePage()
	 */
	protected JavaOutlinePage createOutlinePage() {
		JascoAspectOutlinePage page = new JascoAspectOutlinePage("", this);
		setOutlinePageInput(page, getEditorInput());
		return page;
	}
}
