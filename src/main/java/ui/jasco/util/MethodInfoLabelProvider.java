package ui.jasco.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

import ui.jasco.core.JascoDtPlugin;

/**
 * Labels a java.lang.reflect.Method with its declaration and the icon of its modifiers.
 */
public class MethodInfoLabelProvider extends LabelProvider {

	/** The images made so far, by icon file name; disposed with the provider. */
	private Map images = new HashMap();

	/**
	 * Any element that is not a Method throws ClassCastException.
	 */
	public String getText(Object element) {
		return JascoCodeGenerator.createMethodDeclaration((Method) element);
	}

	/**
	 * Same precedence as the outline: public, private, protected, then package.
	 */
	public Image getImage(Object element) {
		String icon;
		int modifiers = ((Method) element).getModifiers();
		if (Modifier.isPublic(modifiers)) {
			icon = "public_method.gif";
		} else if (Modifier.isPrivate(modifiers)) {
			icon = "private_method.gif";
		} else if (Modifier.isProtected(modifiers)) {
			icon = "protected_method.gif";
		} else {
			icon = "default_method.gif";
		}
		// Each icon's Image is made once and reused, so a provider holds at most four images
		// however many labels it draws.
		Image image = (Image) images.get(icon);
		if (image == null) {
			image = JascoDtPlugin.getImageDescriptor(icon).createImage();
			images.put(icon, image);
		}
		return image;
	}

	public void dispose() {
		// Images hold operating system resources that only dispose frees. Clearing the map keeps a
		// second dispose from freeing anything twice.
		for (Iterator i = images.values().iterator(); i.hasNext();)
			((Image) i.next()).dispose();
		images.clear();
		super.dispose();
	}
}
