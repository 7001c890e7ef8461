package ui.jasco.outline;

import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.jdt.internal.ui.javaeditor.JavaOutlinePage;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IEditorInput;

import ui.jasco.outline.domainmodel.JascoOutlineElement;

/**
 * Base of the outline pages of aspects and connectors. The subclasses show their model in their own
 * tree viewer; the page's selection is that tree's selection.
 * 
 */
public abstract class JascoOutlinePage extends JavaOutlinePage {
	
	/**
	 * The tree the subclasses create in createControl.
	 */
	protected TreeViewer treeViewer;
	
	private JavaEditor editor;
	
	public JascoOutlinePage(String contextMenuID, JavaEditor editor) {
		super(contextMenuID, editor);
		this.editor = editor;
	}
	
	/**
	 * Parses the file of the editor input and shows its model.
	 */
	public abstract void setInput(IEditorInput input);
	
	/**
	 * Parses the file again and shows its model.
	 */
	public abstract void refresh();
	
	/**
	 * Makes the page the selection provider of its site. Selecting a node selects the first
	 * occurrence of its name in the editor.
	 */
	protected void createSelectionChangedListener() {
		getSite().setSelectionProvider(this);
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				JascoOutlineElement element = (JascoOutlineElement)((IStructuredSelection)event.getSelection()).getFirstElement();
				if (element == null)
					return;
				// The name ends at the first "(" or " ", e.g. "count : int" gives "count".
				String name = element.getText().split("[( ]")[0];
				int offset = editor.getViewer().getDocument().get().indexOf(name);
				if (offset >= 0)
					editor.selectAndReveal(offset, name.length());
			}
		});
	}
	
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		treeViewer.addSelectionChangedListener(listener);
	}
	
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		// JavaOutlinePage.dispose removes a listener of its own viewer, which is null here.
		if (listener != null)
			treeViewer.removeSelectionChangedListener(listener);
	}
	
	public ISelection getSelection() {
		return treeViewer.getSelection();
	}
	
	public void setSelection(ISelection selection) {
		treeViewer.setSelection(selection);
	}
}
