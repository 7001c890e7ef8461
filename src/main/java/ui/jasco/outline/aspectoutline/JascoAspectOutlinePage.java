/*
 * Builds and shows an outline tree for an aspect editor by parsing the editor's ".asp" file into a
 * JascoAspectOutlineRoot and feeding it to a TreeViewer. setInput may run before createControl; it
 * then only stores the root, and createControl later hands it to the new viewer. createControl
 * must create the viewer, actions, menus and sorters before it applies the normal-order sorter,
 * because updateSorter reads all of them. The refresh action and refresh() parse the editor's
 * current input again through setInput.
 */
package ui.jasco.outline.aspectoutline;

import jasco.options.JAsCoStopException;
import jasco.options.Options;
import jasco.tools.aspectparser.AspectParser;
import jasco.tools.aspectparser.PAspect;
import jasco.tools.jascoparser.JascoParserTokenManager;
import jasco.tools.jascoparser.JavaCharStream;

import java.io.FileInputStream;
import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.part.IPageSite;

import ui.jasco.editors.aspecteditor.JascoAspectEditor;
import ui.jasco.outline.JascoOutlinePage;
import ui.jasco.outline.aspectoutline.domainmodel.JascoAspectOutlineRoot;

public class JascoAspectOutlinePage extends JascoOutlinePage {
  	/**
  	 * Both sorters stay null until createControl calls createSorters.
  	 */
  	private JascoAspectOutlineNormalOrderSorter normalOrderSorter;
  	private JascoAspectOutlineOccurrenceSorter occurrenceSorter;
	/**
	 * Null when the input is not an "asp" file or parsing fails, and the viewer then receives null
	 * as its input.
	 */
	private JascoAspectOutlineRoot root;
	private JascoAspectEditor editor;
	
	// actions
	private Action refreshAction; 
	private Action sortByNormalOrderAction;
	private Action sortByOccurrenceAction;
	
	public JascoAspectOutlinePage(String contextMenuID, JavaEditor editor) {
		super(contextMenuID, editor);
		// The cast throws ClassCastException for any editor that is not a JascoAspectEditor. The
		// typed field is kept for refresh().
		this.editor = (JascoAspectEditor)editor;
	}
	
	/**
	 * Must run before createMenus and updateSorter, which add or compare these action objects.
	 */
	private void createActions() {
  		refreshAction = new Action("Refresh") {
  			public void run() {
  				refresh();
  			}
  		};
  		
  		sortByNormalOrderAction = new Action("Normal Order") {
  			public void run() {
  				updateSorter(sortByNormalOrderAction);
  			}
  		};
  		sortByOccurrenceAction= new Action("Occurrence") {
  			public void run() { 
  				updateSorter(sortByOccurrenceAction);
  			}
  		};
	}
	
  	/**
  	 * @see org.eclipse.ui.part.IPage#setFocus()
  	 */
  	public void setFocus() {
		treeViewer.getTree().setFocus();
  	}
  	
	/**
	 * Updates checked menu items and sort the viewer.
	 * @param action  sorting action
	 */
	private void updateSorter(Action action) {
		// Matching is by identity. Any other action changes no checks or sorter, and the tree is
		// still expanded.
		if (action==sortByNormalOrderAction) {
			sortByNormalOrderAction.setChecked(true);
			sortByOccurrenceAction.setChecked(false);
			treeViewer.setSorter(normalOrderSorter);
			
		}
		else if (action==sortByOccurrenceAction) {
			sortByNormalOrderAction.setChecked(false);
			sortByOccurrenceAction.setChecked(true);
			treeViewer.setSorter(occurrenceSorter);
		}
		
		// Expands again after resorting, so the newly ordered tree is shown fully open.
		treeViewer.expandAll();
	}
	
	/**
	 * Initializes sorters.
	 */
  	private void createSorters() {
  		normalOrderSorter = new JascoAspectOutlineNormalOrderSorter();
  		occurrenceSorter = new JascoAspectOutlineOccurrenceSorter();
  	}
	
  	/**
  	 * @see org.eclipse.ui.part.IPage#createControl(org.eclipse.swt.widgets.Composite)
  	 */
  	public void createControl(Composite parent) { 
  		treeViewer = createViewer(parent);
  		
  		createActions();
  		createMenus();
  		
  		// Must precede updateSorter below, or setSorter would receive null sorters.
  		createSorters();
  		
  		// Uses any root already stored by an earlier setInput call, or null if there was none.
  		treeViewer.setInput(root);
  		treeViewer.expandAll();
  		
  		createSelectionChangedListener();
  		
  		// Starts with the normal-order sorter and its menu item checked.
  		updateSorter(sortByNormalOrderAction);
  	}
  	
	/**
	 * Creates the toolbar and the pull-down menu.
	 */
	private void createMenus() {
		IPageSite site= getSite();
		
		// adds to toolbar
		IActionBars actionBars= site.getActionBars();
		IToolBarManager toolBarManager= actionBars.getToolBarManager();
		if (toolBarManager != null) {
			toolBarManager.add(refreshAction);
		}

		// adds to pull-down menu
		IMenuManager menuManager= actionBars.getMenuManager();
		if (menuManager != null) {
			// The two sort actions appear in a submenu of the view's pull-down menu.
			IMenuManager sortSubmenuManager= new MenuManager("Sort by ...");
			sortSubmenuManager.add(sortByNormalOrderAction);
			sortSubmenuManager.add(sortByOccurrenceAction);
			menuManager.add(sortSubmenuManager);
		}
	}	

  	private TreeViewer createViewer(Composite parent) {
  		TreeViewer viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
  		viewer.setContentProvider(new JascoAspectOutlineContentProvider());
  		viewer.setLabelProvider(new JascoAspectOutlineLabelProvider());
  		return viewer;
  	}
  	
	/**
	 * Parses the editor input and creates the corresponding 
	 * document model.
	 * @param input  editor input
	 */
	public void setInput(IEditorInput input) {
		// The input must be an IFileEditorInput, or the cast throws ClassCastException.
		root = getRoot((IFileEditorInput)input);
		// Before createControl there is no viewer yet, so only root is stored and createControl
		// applies it later.
		if(treeViewer != null) {
			treeViewer.setInput(root);
			treeViewer.expandAll();
		}
	}
	
  	/**
  	 * @see org.eclipse.ui.part.IPage#getControl()
  	 */
  	public Control getControl() {
  		// Null until createControl has built the viewer.
  		if(treeViewer != null) {
  			return treeViewer.getControl();
  		}
  		else {
  			return null;
  		}
  	}
	
	/**
	 * Returns the document model root element corresponding to the aspect in
	 * the editor input.
	 * @param fileEditorInput  editor input
	 */
	private JascoAspectOutlineRoot getRoot(IFileEditorInput fileEditorInput) {
		
		try {
			IFile file = fileEditorInput.getFile();
			
			String extension = file.getFileExtension(); 
			// The match is exact and case-sensitive. For example, "Foo.ASP" or a file with no
			// extension yields a null root.
			if(extension == null || !extension.equals("asp")) {
				return null;
			}
		
			String location = file.getLocation().toOSString();  
			System.out.println("Aspect location : " + location);

			// Reads the file as saved on disk, so the outline reflects the last saved content.
			FileInputStream fis = new FileInputStream(location);
			JavaCharStream cs = new JavaCharStream(fis, 1, 1);
			JascoParserTokenManager tm = new JascoParserTokenManager(cs);
			AspectParser parser = new AspectParser(tm, location);
			// The global exit flag is switched off only for the parse. The finally restores the
			// previous value and closes the file even when start() throws.
			boolean systemExitAllowed = Options.systemExitAllowed();
			Options.setSystemExitAllowed(false);
			try {
				parser.start();
			} finally {
				Options.setSystemExitAllowed(systemExitAllowed);
				fis.close();
			}
			// Valid only after start() has completed without throwing.
			PAspect paspect = parser.getParsedAspect();
			return new JascoAspectOutlineRoot(paspect);
		} catch(IOException e) {
			e.printStackTrace();
			return null;
		}
		catch(JAsCoStopException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Refreshes the tree viewer and reparses the editor.
	 */
	public void refresh() {
		// Re-parses whatever input the editor currently holds and resets the viewer if it exists.
		setInput(editor.getEditorInput());
	}
}
