package ui.jasco.outline.aspectoutline;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

import ui.jasco.outline.domainmodel.JascoOutlineElement;

/**
 * Labels of the aspect outline: text and icon come from the elements.
 * 
 */
public class JascoAspectOutlineLabelProvider extends LabelProvider {
	
	/**
	 * The icons the elements created, by image descriptor. They are disposed with this provider.
	 */
	private Map imageCache = new HashMap();
	
	public String getText(Object element) {
		return ((JascoOutlineElement)element).getText();
	}
	
	public Image getImage(Object element) {
		return ((JascoOutlineElement)element).getImage(imageCache);
	}
	
	public void dispose() {
		// This cache owns the images, so they are disposed here. Clearing it keeps a second
		// dispose from disposing them again.
		for (Iterator i = imageCache.values().iterator(); i.hasNext();)
			((Image)i.next()).dispose();
		imageCache.clear();
		super.dispose();
	}
}
