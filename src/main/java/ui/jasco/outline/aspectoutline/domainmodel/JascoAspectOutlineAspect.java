package ui.jasco.outline.aspectoutline.domainmodel;

import jasco.tools.aspectparser.PAspect;
import jasco.tools.aspectparser.PCutpoint;
import jasco.tools.aspectparser.PCutpoints;
import jasco.tools.jascoparser.PField;
import jasco.tools.jascoparser.PMethod;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

import ui.jasco.core.JascoDtPlugin;
import ui.jasco.outline.domainmodel.JascoOutlineElement;

/**
 * Node for the parsed aspect; it is the single child of the root.
 */
public class JascoAspectOutlineAspect extends JascoAspectOutlineElement {
	
	/**
	 * Create a new aspect outline element given a parent element and an aspect.
	 * @param parent the aspect outline parent element.
	 * @param paspect the parsed aspect.
	 */
	public JascoAspectOutlineAspect(JascoAspectOutlineElement parent, PAspect paspect) {
		super(parent, paspect);
	}
	
	/**
	 * An aspect has as children all the fields and methods it declares, as well as all
	 * cutpoints it declares, as hooks.
	 */
	public JascoOutlineElement[] getChildren() {
		// New wrapper objects are built on every call, in order: fields, methods, then one hook
		// per cutpoint.
		PAspect paspect = (PAspect)getContent();
		Vector v = new Vector();
		// fields
		Iterator i = paspect.getFields();
		while(i.hasNext()) {
			v.add(new JascoAspectOutlineField(this, (PField)i.next()));
		}
		// methods
		i = paspect.getMethods();
		while(i.hasNext()) {
			v.add(new JascoAspectOutlineMethod(this, (PMethod)i.next()));
		}
		PCutpoints cutpoints = paspect.getCutpoints();
		int cutpointsSize = cutpoints.getCutpointsSize();
		PCutpoint cutpoint;
		for(int j=0; j<cutpointsSize; j++) {
			cutpoint = cutpoints.getCutpoint(j);
			v.add(new JascoAspectOutlineHook(this, cutpoint));
		}
		JascoAspectOutlineElement[] array = new JascoAspectOutlineElement[v.size()];
		v.copyInto(array);
		return array;
	}
	
	/**
	 * An aspect has it's own icon, shared by all aspect outline elements.
	 */
	public Image getImage(Map imageCache) {
		ImageDescriptor id = JascoDtPlugin.getImageDescriptor("aspect.gif");
		Image image = (Image)imageCache.get(id);
		if(image == null) {
			image = id.createImage();
			imageCache.put(id, image);
		}
		return image;
	}
	
	/**
	 * An aspect is displayed via it's name.
	 */
	public String getText() {
		return ((PAspect)getContent()).getAspectName();
	}
	
	/**
	 * An aspect has children if it declares at least one cutpoint.
	 */
	public boolean hasChildren() {
		// Only cutpoints are counted. Fields and methods alone do not make this return true.
		PAspect paspect = (PAspect)getContent();
		PCutpoints cutpoints = paspect.getCutpoints();
		int cutpointsSize = cutpoints.getCutpointsSize();
		if(cutpointsSize > 0) {
			return true;
		}
		else {
			return false;
		}
	}
}
