package ui.jasco.outline.aspectoutline.domainmodel;

import jasco.tools.jascoparser.PMethod;

import java.lang.reflect.Modifier;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

import ui.jasco.core.JascoDtPlugin;
import ui.jasco.outline.domainmodel.JascoOutlineElement;

/**
 * Leaf node for a method of an aspect or a hook.
 */
public class JascoAspectOutlineMethod extends JascoAspectOutlineElement {
	/**
	 * Create a new method outline element.
	 */
	public JascoAspectOutlineMethod(JascoAspectOutlineElement parent, PMethod method) {
		super(parent, method);
	}
	
	/**
	 * Returns no children for a method.
	 */
	public JascoOutlineElement[] getChildren() {
		return new JascoAspectOutlineElement[0];
	}
	
	/**
	 * Methods have specific icons, depending on their modifiers.
	 */
	public Image getImage(Map imageCache) {
		String icon;
		PMethod method = (PMethod)getContent();
		int modifiers = method.getMethodInfo().getModifiers();
		// Same precedence as for fields: public, private, protected, then package. The icon files
		// are shared with fields.
		if((modifiers & Modifier.PUBLIC) == Modifier.PUBLIC) {
			icon = "public_method.gif";
		} else if((modifiers & Modifier.PRIVATE) == Modifier.PRIVATE) {
			icon = "private_method.gif";
		} else if((modifiers & Modifier.PROTECTED) == Modifier.PROTECTED) {
			icon = "protected_method.gif";
		} else {
			icon = "default_method.gif";
		}
		ImageDescriptor id = JascoDtPlugin.getImageDescriptor(icon);
		Image image = (Image)imageCache.get(id);
		if(image == null) {
			image = id.createImage();
			imageCache.put(id, image);
		}
		return image;
	}
	
	/**
	 * This value is computed by taking into account the method's modifiers. Methods are displayed by their
	 * normal order.
	 */
	public int getNormalOrder() {
		PMethod method = (PMethod)getContent();
		int modifiers = method.getMethodInfo().getModifiers();
		// Uses the same ordering as fields shifted by 12: public 13, protected 14, package 15,
		// private 16. All sit after advice and before hooks at 17.
		if((modifiers & Modifier.PUBLIC) == Modifier.PUBLIC) {
			return 13;
		} else if((modifiers & Modifier.PRIVATE) == Modifier.PRIVATE) {
			return 16;
		} else if((modifiers & Modifier.PROTECTED) == Modifier.PROTECTED) {
			return 14;
		} else {
			return 15;
		}
	}
	
	/**
	 * This is the text displayed for an method: name()
	 */
	public String getText() {
		// Parameters are not shown, so overloaded methods get identical labels.
		return ((PMethod)getContent()).getMethodInfo().getName() + "()";
	}
	
	/**
	 * Methods have no children.
	 */
	public boolean hasChildren() {
		return false;
	}
}
