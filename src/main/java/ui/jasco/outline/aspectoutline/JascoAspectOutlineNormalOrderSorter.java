package ui.jasco.outline.aspectoutline;

import org.eclipse.jface.viewers.ViewerSorter;

import ui.jasco.outline.aspectoutline.domainmodel.JascoAspectOutlineElement;

/**
 * Sorts the aspect outline by the elements' normal order, then by label.
 * 
 */
public class JascoAspectOutlineNormalOrderSorter extends ViewerSorter {
	
	public int category(Object element) {
		// Lower categories come first. Within a category, ViewerSorter orders by label.
		return ((JascoAspectOutlineElement)element).getNormalOrder();
	}
}
