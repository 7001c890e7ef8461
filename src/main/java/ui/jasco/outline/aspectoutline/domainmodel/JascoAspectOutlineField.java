package ui.jasco.outline.aspectoutline.domainmodel;

import jasco.tools.jascoparser.PField;

import java.lang.reflect.Modifier;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

import ui.jasco.core.JascoDtPlugin;
import ui.jasco.outline.domainmodel.JascoOutlineElement;

/**
 * Leaf node for a field of an aspect or a hook.
 */
public class JascoAspectOutlineField extends JascoAspectOutlineElement {
	
	/**
	 * Create a new aspect outline element given a parent element and a field.
	 * @param parent the aspect outline parent element.
	 * @param field the parsed field.
	 */
	public JascoAspectOutlineField(JascoAspectOutlineElement parent, PField field) {
		super(parent, field);
	}
	
	/**
	 * A field has no children.
	 */
	public JascoOutlineElement[] getChildren() {
		return new JascoAspectOutlineElement[0];
	}
	
	/**
	 * Fields have specific icons, depending on their modifiers. Since the
	 * modifiers are stored in the field info, we access them from there.
	 */
	public Image getImage(Map imageCache) {
		String icon;
		PField field = (PField)getContent();
		int modifiers = field.getFieldInfo().getModifiers();
		// Checks run in order public, private, protected, and the first match wins. No access bit
		// means package access. The icon files are shared with methods.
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
	 * This value is computed by taking into account the field's modifiers. Fields are displayed by their
	 * normal order.
	 */
	public int getNormalOrder() {
		PField field = (PField)getContent();
		int modifiers = field.getFieldInfo().getModifiers();
		// Ranks are public 1, protected 2, package 3, private 4. They differ from the check order
		// above, and fields sort before every other kind.
		if((modifiers & Modifier.PUBLIC) == Modifier.PUBLIC) {
			return 1;
		} else if((modifiers & Modifier.PRIVATE) == Modifier.PRIVATE) {
			return 4;
		} else if((modifiers & Modifier.PROTECTED) == Modifier.PROTECTED) {
			return 2;
		}
		else {
			return 3;
		}
	}
	
	/**
	 * This is the text displayed for an field: name : type
	 */
	public String getText() {
		// For example, a field count of type int is shown as "count : int".
		return ((PField)getContent()).getFieldInfo().getName() + " : " + ((PField)getContent()).getFieldInfo().getType();
	}
	
	/**
	 * Fields have no children.
	 */
	public boolean hasChildren() {
		return false;
	}
}
