package ui.jasco.outline.connectoroutline;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

import ui.jasco.outline.domainmodel.JascoOutlineElement;

/**
 * The tree of the connector outline: the input is the root, the children are the elements' children.
 * 
 */
public class JascoConnectorOutlineContentProvider implements ITreeContentProvider {
	
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}
	
	public Object[] getChildren(Object parentElement) {
		return ((JascoOutlineElement)parentElement).getChildren();
	}
	
	public Object getParent(Object element) {
		return ((JascoOutlineElement)element).getParent();
	}
	
	public boolean hasChildren(Object element) {
		return ((JascoOutlineElement)element).hasChildren();
	}
	
	public void dispose() {
	}
	
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
