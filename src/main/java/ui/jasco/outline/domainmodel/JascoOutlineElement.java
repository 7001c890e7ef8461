package ui.jasco.outline.domainmodel;

import java.util.Map;

import org.eclipse.swt.graphics.Image;

/**
 * A node of an outline model, wrapping a parsed element. The roots, which are never drawn, keep
 * the defaults: no text, no image, no children.
 * 
 */
public class JascoOutlineElement {
	
	private JascoOutlineElement parent;
	/**
	 * Set once. The sorters and the selection listener require it to be a PElement.
	 */
	private Object content;
	
	public JascoOutlineElement(JascoOutlineElement parent, Object content) {
		this.parent = parent;
		this.content = content;
	}
	
	public JascoOutlineElement getParent() {
		return parent;
	}
	
	/**
	 * Returns the parsed element this node stands for.
	 */
	public Object getContent() {
		return content;
	}
	
	public JascoOutlineElement[] getChildren() {
		// A new empty array, never null, so the content providers can iterate it.
		return new JascoOutlineElement[0];
	}
	
	public boolean hasChildren() {
		return false;
	}
	
	public String getText() {
		return null;
	}
	
	/**
	 * Returns the icon, created once into the label provider's image cache.
	 */
	public Image getImage(Map imageCache) {
		return null;
	}
}
