package ui.jasco.outline;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jasco.tools.jascoparser.PElement;

import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.jdt.internal.ui.javaeditor.JavaOutlinePage;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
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
	
	/**
	 * Kept for the selection listener, which needs the viewer's document and selectAndReveal.
	 */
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
	 * occurrence of its name, as a whole word, at or after where its parsed element begins.
	 */
	protected void createSelectionChangedListener() {
		// The page, not its tree, is the site's provider. Others see the tree's selection through
		// the overrides below.
		getSite().setSelectionProvider(this);
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				JascoOutlineElement element = (JascoOutlineElement)((IStructuredSelection)event.getSelection()).getFirstElement();
				if (element == null)
					return;
				// The name ends at the first "(" or " ", e.g. "count : int" gives "count".
				String name = element.getText().split("[( ]")[0];
				PElement parsed = (PElement)element.getContent();
				IDocument document = editor.getViewer().getDocument();
				// Word bounds keep "count" from matching inside "counter". Quoting makes regex
				// characters in a name match literally.
				Matcher matcher = Pattern.compile("\\b" + Pattern.quote(name) + "\\b").matcher(document.get());
				try {
					// The search starts where the element begins, so earlier uses of the name are
					// skipped. If the name does not occur after that point, nothing is selected.
					if (matcher.find(document.getLineOffset(parsed.getBeginLine() - 1) + parsed.getBeginColumn() - 1))
						editor.selectAndReveal(matcher.start(), name.length());
				} catch (BadLocationException e) {
					// The document no longer has the line the outline was parsed from.
				}
			}
		});
	}
	
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		// Listeners go to the tree, since the page's own viewer is not used.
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
