package ui.jasco.outline.aspectoutline.domainmodel;

import jasco.tools.aspectparser.PAspect;

import ui.jasco.outline.domainmodel.JascoOutlineElement;

/**
 * Represents the aspect outline model's root.
 */
public class JascoAspectOutlineRoot extends JascoAspectOutlineElement {

	/**
	 * Creates a new aspect outline root.
	 */
	public JascoAspectOutlineRoot(PAspect paspect) {
		// The root has no parent; its content is the parsed aspect.
		super(null, paspect);
	}
	
	/**
	 * The only root's child is the aspect.
	 */
	public JascoOutlineElement[] getChildren() {
		// A new aspect node is created on every call.
		JascoAspectOutlineElement[] children = new JascoAspectOutlineElement[1];
		children[0] = new JascoAspectOutlineAspect(this, (PAspect)getContent());
		return children;
	}
	
	/**
	 * The roots does not hold a text property.
	 */
	public String getText() {
		// The root is the viewer input and is never drawn as a tree item itself.
		return null;
	}
	
	/**
	 * The root always has it's only children (the aspect).
	 */
	public boolean hasChildren() {
		return true;
	}
}
