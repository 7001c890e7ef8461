package ui.jasco.editors.refiningclasseditor;

import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.texteditor.BasicTextEditorActionContributor;

/**
 * Contributes actions to the editor part bar and the menu for the JAsCo Editors.
 * 
 */
public class JascoRefiningClassEditorActionContributor extends BasicTextEditorActionContributor {

	/**
	 * Unlike the connector contributor, this adds no JAsCo menu or toolbar actions.
	 */
	public JascoRefiningClassEditorActionContributor() {
		super();
	}
	
	/**
	 * @see org.eclipse.ui.texteditor.BasicTextEditorActionContributor#init(org.eclipse.ui.IActionBars, org.eclipse.ui.IWorkbenchPage)
	 */
	public void init(IActionBars actionBars, IWorkbenchPage workbenchPage) {
		// Only delegates; no editor-specific actions are registered.
		super.init(actionBars, workbenchPage);
	}
	
}
