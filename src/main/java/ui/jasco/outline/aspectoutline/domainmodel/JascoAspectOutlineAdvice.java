/*
 * Represents one advice of a hook as a leaf outline element. The element's icon, sort rank and
 * label all come from the type string of its PCutpointAdaptation, which is looked up in three
 * per-instance tables filled by the constructor. The tables have the same seven keys: before,
 * around, around_throwing, around_returning, after, after_throwing and after_returning.
 */
package ui.jasco.outline.aspectoutline.domainmodel;

import jasco.tools.aspectparser.PCutpointAdaptation;

import java.util.Hashtable;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

import ui.jasco.core.JascoDtPlugin;
import ui.jasco.outline.domainmodel.JascoOutlineElement;

public class JascoAspectOutlineAdvice extends JascoAspectOutlineElement {
	/**
	 * Map between advice types and the name of the corresponding images.
	 */
	private Hashtable images = new Hashtable();
	
	/**
	 * Map between advice types and a value reflecting it's normal order.
	 */
	private Hashtable normalOrder;
	
	/**
	 * Map between advice types and text.
	 */
	private Hashtable text;
	
	/**
	 * Creates a new advice outline element for the given parent.
	 * @param parent  parent
	 * @param cutpointAdaptation  parsed cutpoint adaptation
	 */
	public JascoAspectOutlineAdvice(JascoAspectOutlineElement parent, PCutpointAdaptation cutpointAdaptation) {
		super(parent, cutpointAdaptation);
		images.put("before", "before_advice.gif");
		images.put("around", "around_advice.gif");
		images.put("around_throwing", "around_advice.gif");
		images.put("around_returning", "around_advice.gif");
		images.put("after", "after_advice.gif");
		images.put("after_throwing", "after_advice.gif");
		images.put("after_returning", "after_advice.gif");
		
		normalOrder = new Hashtable();
		normalOrder.put("before", Integer.valueOf(6));
		normalOrder.put("around", Integer.valueOf(7));
		normalOrder.put("around_throwing", Integer.valueOf(8));
		normalOrder.put("around_returning", Integer.valueOf(9));
		normalOrder.put("after", Integer.valueOf(10));
		normalOrder.put("after_throwing", Integer.valueOf(11));
		normalOrder.put("after_returning", Integer.valueOf(12));
		
		text = new Hashtable();
		text.put("before", "before");
		text.put("around", "around");
		text.put("around_throwing", "around throwing");
		text.put("around_returning", "around returning");
		text.put("after", "after");
		text.put("after_throwing", "after throwing");
		text.put("after_returning", "after returning");	}
	
	public JascoOutlineElement[] getChildren() {
		return new JascoOutlineElement[0];
	}
	
	public Image getImage(Map imageCache) {
		String imageFileName = (String)images.get(((PCutpointAdaptation)getContent()).getType());
		ImageDescriptor id = JascoDtPlugin.getImageDescriptor(imageFileName);
		// The cache is shared by the caller and keyed by descriptor. An image is created and
		// stored only when no entry exists yet.
		Image image = (Image)imageCache.get(id);
	
		if(image == null) {
			image = id.createImage();
			imageCache.put(id, image);
		}
	
		return image;
	}
	
	public int getNormalOrder() {
		// The type must be one of the seven keys. Otherwise get returns null and intValue throws
		// NullPointerException.
		return ((Integer)normalOrder.get(((PCutpointAdaptation)getContent()).getType())).intValue();
	}
	
	public String getText() {
		// For example, the type "after_returning" gives "after returning()". An unknown type gives
		// "null()".
		return text.get(((PCutpointAdaptation)getContent()).getType()) + "()";
	}
	
	public boolean hasChildren() {
		return false;
	}
}
