/*
 * Represents one cutpoint of an aspect as a hook node in the outline. Its children are rebuilt
 * from the PCutpoint on every getChildren call: first the cutpoint constructor, then fields, then
 * methods, and then advices grouped by kind. The advice kinds come in this order: before, replace,
 * around throwing, around returning, after, after throwing, after returning. Each hook reports a
 * fixed rank of 17 and always reports children.
 */
package ui.jasco.outline.aspectoutline.domainmodel;

import jasco.tools.aspectparser.PCutpoint;
import jasco.tools.aspectparser.PCutpointAdaptation;
import jasco.tools.jascoparser.PField;
import jasco.tools.jascoparser.PMethod;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

import ui.jasco.core.JascoDtPlugin;
import ui.jasco.outline.domainmodel.JascoOutlineElement;

public class JascoAspectOutlineHook extends JascoAspectOutlineElement {
	/**
	 * Creates a new hook for the given parent and cutpoint.
	 * @param parent parent
	 * @param cutpoint cutpoint
	 */
	public JascoAspectOutlineHook(JascoAspectOutlineElement parent, PCutpoint cutpoint) {
		super(parent, cutpoint);
	}
	
	/**
	 * Returns the hook children collecting them from the cutpoint constructor, fields, methods and advices.
	 */
	public JascoOutlineElement[] getChildren() {
		// Each call creates new child element objects, so callers get fresh instances every time.
		PCutpoint cutpoint = (PCutpoint)getContent();
		Vector v = new Vector();
		// Exactly one constructor child is added, and it is always first.
		v.add(new JascoAspectOutlineHookConstructor(this, cutpoint.getCutpointConstructor()));
		Iterator i = cutpoint.getFields();
		while(i.hasNext()) {
			v.add(new JascoAspectOutlineField(this, (PField)i.next()));
		}
		i = cutpoint.getMethods();
		while(i.hasNext()) {
			v.add(new JascoAspectOutlineMethod(this, (PMethod)i.next()));
		}
		i = cutpoint.getBeforeCutpointAdaptation();
		while(i.hasNext()) {
			v.add(new JascoAspectOutlineAdvice(this, (PCutpointAdaptation)i.next()));
		}
		i = cutpoint.getReplaceCutpointAdaptation();
		while(i.hasNext()) {
			v.add(new JascoAspectOutlineAdvice(this, (PCutpointAdaptation)i.next()));
		}
		// Each value of this map is a Vector of adaptations, which is flattened here. The order
		// across entries follows the map's values() iteration.
		i = cutpoint.getAroundThrowingCutpointAdaptation().values().iterator();
		while(i.hasNext()) {
			Iterator j = ((Vector)i.next()).iterator();
			while(j.hasNext()) {
				v.add(new JascoAspectOutlineAdvice(this, (PCutpointAdaptation)j.next()));
			}
		}
		i = cutpoint.getAroundReturningCutpointAdaptation().values().iterator();
		while(i.hasNext()) {
			Iterator j = ((Vector)i.next()).iterator();
			while(j.hasNext()) {
				v.add(new JascoAspectOutlineAdvice(this, (PCutpointAdaptation)j.next()));
			}
		}
		i = cutpoint.getAfterCutpointAdaptation();
		while(i.hasNext()) {
			v.add(new JascoAspectOutlineAdvice(this, (PCutpointAdaptation)i.next()));
		}
		i = cutpoint.getAfterThrowingCutpointAdaptation().values().iterator();
		while(i.hasNext()) {
			Iterator j = ((Vector)i.next()).iterator();
			while(j.hasNext()) {
				v.add(new JascoAspectOutlineAdvice(this, (PCutpointAdaptation)j.next()));
			}
		}
		i = cutpoint.getAfterReturningCutpointAdaptation().values().iterator();
		while(i.hasNext()) {
			Iterator j = ((Vector)i.next()).iterator();
			while(j.hasNext()) {
				v.add(new JascoAspectOutlineAdvice(this, (PCutpointAdaptation)j.next()));
			}
		}
		
		// The Vector holds only subclasses of JascoAspectOutlineElement, so copyInto does not hit
		// ArrayStoreException. The typed array is returned as a JascoOutlineElement[].
		JascoAspectOutlineElement[] array = new JascoAspectOutlineElement[v.size()];
		v.copyInto(array);
		return array;
	}
	
	/**
	 * Hooks have a common icon.
	 */
	public Image getImage(Map imageCache) {
		ImageDescriptor id = JascoDtPlugin.getImageDescriptor("hook.gif");
		// A shared image per cache: it is created on the first lookup and reused after that.
		Image image = (Image)imageCache.get(id);
		if(image == null) {
			image = id.createImage();
			imageCache.put(id, image);
		}
		return image;
	}
	
	/**
	 * This value is constant to all hooks.
	 */
	public int getNormalOrder() {
		// 17 is above every other rank shown: fields 1–4, the constructor 5, advices 6–12 and
		// methods 13–16.
		return 17;
	}
	
	/**
	 * The hook is displayed simply by its name.
	 */
	public String getText() {
		return ((PCutpoint)getContent()).getCutpointName();
	}
	
	/**
	 * All hooks have children.
	 */
	public boolean hasChildren() {
		// This holds because getChildren always adds at least the constructor child.
		return true;
	}
}
