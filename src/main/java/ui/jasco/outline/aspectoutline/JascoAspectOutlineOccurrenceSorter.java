package ui.jasco.outline.aspectoutline;

import jasco.tools.jascoparser.PElement;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

import ui.jasco.outline.domainmodel.JascoOutlineElement;

/**
 * Sorts the aspect outline in the order of the file: by the line, then the column where the
 * parsed elements begin.
 * 
 */
public class JascoAspectOutlineOccurrenceSorter extends ViewerSorter {
	
	public int compare(Viewer viewer, Object e1, Object e2) {
		PElement p1 = (PElement)((JascoOutlineElement)e1).getContent();
		PElement p2 = (PElement)((JascoOutlineElement)e2).getContent();
		// Content must be a PElement. The earlier line comes first, and on the same line the
		// smaller column.
		if (p1.getBeginLine() != p2.getBeginLine())
			return p1.getBeginLine() - p2.getBeginLine();
		return p1.getBeginColumn() - p2.getBeginColumn();
	}
}
