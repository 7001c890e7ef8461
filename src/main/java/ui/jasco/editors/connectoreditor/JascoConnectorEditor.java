/*
 * Sets up the source editor for connector files. The constructor adds the new editor to the
 * inherited activeEditorList. initializeEditor builds a JascoSourceViewerConfiguration from
 * connector text tools and the Java plugin's preference store. The setSourceViewerConfiguration
 * override accepts only that configuration type. createOutlinePage creates a connector outline
 * page and passes it the current editor input through setOutlinePageInput.
 */
package ui.jasco.editors.connectoreditor;

import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.javaeditor.JavaOutlinePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.ui.IEditorInput;

import ui.jasco.editors.JascoEditor;
import ui.jasco.editors.JascoSourceViewerConfiguration;
import ui.jasco.outline.JascoOutlinePage;
import ui.jasco.outline.connectoroutline.JascoConnectorOutlinePage;

/**
 * The editor for connectors.
 * 
 */
public class JascoConnectorEditor extends JascoEditor {

	public JascoConnectorEditor() {
		super();
		activeEditorList.add(this);
	}
	
	/**
	 * Initializes the Editor.
	 */
	protected void initializeEditor() {
		// If the base initialization calls setSourceViewerConfiguration, that call reaches the
		// override below, so any non-Jasco configuration it passes is dropped.
		super.initializeEditor();
		
		IPreferenceStore store= JavaPlugin.getDefault().getPreferenceStore();
		JascoConnectorTextTools textTools = new JascoConnectorTextTools(store);
		JascoSourceViewerConfiguration vc= new JascoSourceViewerConfiguration(textTools, this);
		setSourceViewerConfiguration(vc);
	}

	/**
	 * @see ui.jasco.editors.JascoEditor#setSourceViewerConfiguration(org.eclipse.jface.text.source.SourceViewerConfiguration)
	 */
	protected void setSourceViewerConfiguration(SourceViewerConfiguration configuration) {
		// Any other configuration type is ignored without notice, so the base editor only ever
		// receives a JascoSourceViewerConfiguration.
		if (configuration instanceof JascoSourceViewerConfiguration)
			super.setSourceViewerConfiguration(configuration);
	}
	
	/*
	 * @see AbstractJavaEditor#createOutlinePage()
	 */
	protected JavaOutlinePage createOutlinePage() {
		JascoConnectorOutlinePage page= new JascoConnectorOutlinePage("", this);
		// The input is set as soon as the page is created, so the outline shows the file that is
		// open when the page appears.
		setOutlinePageInput(page, getEditorInput());
		
		return page;
	}
	
	protected void setOutlinePageInput(JavaOutlinePage page, IEditorInput input) {
		// Pages that are not a JascoOutlinePage are left without input.
		if (page instanceof JascoOutlinePage)
			((JascoOutlinePage)page).setInput(input);
	}

}
