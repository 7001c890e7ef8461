package ui.jasco.outline.aspectoutline.domainmodel;

import ui.jasco.outline.domainmodel.JascoOutlineElement;

/**
 * A node of the aspect outline.
 * 
 */
public class JascoAspectOutlineElement extends JascoOutlineElement {
	
	/**
	 * The parent must be an aspect node too, so an aspect tree holds only aspect nodes.
	 */
	public JascoAspectOutlineElement(JascoAspectOutlineElement parent, Object content) {
		super(parent, content);
	}
	
	/**
	 * The rank of the node in the normal order: fields 1 to 4, hook constructors 5, advices 6 to
	 * 12, methods 13 to 16, hooks 17.
	 */
	public int getNormalOrder() {
		return 0;
	}
}
