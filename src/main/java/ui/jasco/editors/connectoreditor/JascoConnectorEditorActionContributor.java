/*
 * Adds two JAsCo actions, Introspector and Joinpoint Lookup, to both the editor menu and the
 * toolbar. The constructor builds each action once with a label, a tooltip and an icon.
 * contributeToMenu places the actions in a "JAsCo" submenu, and contributeToToolBar adds them
 * after a separator. Because the same two instances are used in both places, setActiveEditor has
 * to pass each newly active editor to both actions.
 */
package ui.jasco.editors.connectoreditor;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.texteditor.BasicTextEditorActionContributor;

import ui.jasco.actions.IntrospectorAction;
import ui.jasco.actions.JoinpointLookupAction;
import ui.jasco.core.JascoDtPlugin;
import ui.jasco.errorhandling.ErrorHandler;

/**
 * Contributes actions to the editor part bar and the menu for the JAsCo Editors.
 * 
 */
public class JascoConnectorEditorActionContributor extends BasicTextEditorActionContributor {
	
	/**
	 * The same instance appears in the menu and on the toolbar, so a change to its state shows in
	 * both places.
	 */
	private IntrospectorAction introspectorAction;
	private JoinpointLookupAction joinpointLookupAction;

	public JascoConnectorEditorActionContributor() {
		super();
		
		// Create the actions.
		introspectorAction = new IntrospectorAction("Introspector");
		introspectorAction.setToolTipText("Introspector");
		
		joinpointLookupAction = new JoinpointLookupAction("Joinpoint Lookup");
		joinpointLookupAction.setToolTipText("Joinpoint Lookup");
		
		// Both image lookups share one try block. If the first lookup throws, the second is
		// skipped and both actions stay usable with text only.
		try {
			// Attach an image to the action.
			introspectorAction.setImageDescriptor(JascoDtPlugin.getImageDescriptor("introspector.gif"));
			joinpointLookupAction.setImageDescriptor(JascoDtPlugin.getImageDescriptor("joinpoint_lookup.gif"));
		} catch (Exception e) {
			// ErrorHandler prints the stack trace and, when a workbench window is active, shows an
			// error dialog.
			ErrorHandler.printException(e);
		}
	}

	/**
	 * @see org.eclipse.ui.texteditor.BasicTextEditorActionContributor#contributeToMenu(org.eclipse.jface.action.IMenuManager)
	 */
	public void contributeToMenu(IMenuManager menuManager) {
		super.contributeToMenu(menuManager);
		
		MenuManager jascomenu = new MenuManager("JAsCo");
		// JFace's insertAfter throws IllegalArgumentException if menuManager has no "additions"
		// item, so the parent menu must define that group.
		menuManager.insertAfter("additions", jascomenu);
		jascomenu.add(introspectorAction);
		jascomenu.add(joinpointLookupAction);
	}
	
	public void contributeToToolBar(IToolBarManager toolBarManager) {
		super.contributeToToolBar(toolBarManager);
		// The separator sets the JAsCo buttons apart from the buttons the base contributor adds.
		toolBarManager.add(new Separator());
		toolBarManager.add(introspectorAction);
		toolBarManager.add(joinpointLookupAction);
	}
	
	/**
	 * @see org.eclipse.ui.texteditor.BasicTextEditorActionContributor#init(org.eclipse.ui.IActionBars, org.eclipse.ui.IWorkbenchPage)
	 */
	public void init(IActionBars bars, IWorkbenchPage page) {
		super.init(bars, page);
	}
	
	/**
	 * @see org.eclipse.ui.texteditor.BasicTextEditorActionContributor#setActiveEditor(org.eclipse.ui.IEditorPart)
	 */
	public void setActiveEditor(IEditorPart targetEditor) {
		super.setActiveEditor(targetEditor);
		// Without this forwarding, each action would keep working on whichever editor was active
		// before.
		introspectorAction.setActiveEditor(targetEditor);
		joinpointLookupAction.setActiveEditor(targetEditor);
	}
	
}
