package ui.jasco.outline.aspectoutline.domainmodel;

import jasco.tools.aspectparser.PCutpoint;
import jasco.tools.aspectparser.PCutpointConstructor;

import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

import ui.jasco.core.JascoDtPlugin;
import ui.jasco.outline.domainmodel.JascoOutlineElement;

/**
 * Leaf node for a hook's constructor.
 */
public class JascoAspectOutlineHookConstructor extends JascoAspectOutlineElement {
	/**
	 * Create a new cutpoint constructor outline element.
	 */
	public JascoAspectOutlineHookConstructor(JascoAspectOutlineElement parent, PCutpointConstructor cutpointConstructor) {
		super(parent, cutpointConstructor);
	}
	
	/**
	 * Returns no children for a cutpoint constructor.
	 */
	public JascoOutlineElement[] getChildren() {
		return new JascoAspectOutlineElement[0];
	}
	
	/**
	 * All hook constructors have a common icon.
	 */
	public Image getImage(Map imageCache) {
		ImageDescriptor id = JascoDtPlugin.getImageDescriptor("hook_constructor.gif");
		Image image = (Image)imageCache.get(id);
		if(image == null) {
			image = id.createImage();
			imageCache.put(id, image);
		}
		return image;
	}
	
	/**
	 * This value is constant.
	 */
	public int getNormalOrder() {
		// Rank 5 places the constructor after fields (1 to 4) and before advice (6 to 12).
		return 5;
	}
	
	/**
	 * The display text is: cutpoint_name()
	 */
	public String getText() {
		// The name comes from the parent, which must be a hook whose content is a PCutpoint. For
		// example, cutpoint "trace" is shown as "trace()".
		return ((PCutpoint)getParent().getContent()).getCutpointName() + "()";
	}
	
	/**
	 * Hook constructors have no children.
	 */
	public boolean hasChildren() {
		return false;
	}
}
