/*
 * Leaf outline node for one cutpoint declaration of a connector, shown with the hook icon. Its
 * label joins the declaration's name, its aspect bean class and its cutpoint type.
 */
package ui.jasco.outline.connectoroutline.domainmodel;

import jasco.tools.connectorparser.PCutpointDeclaration;

import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

import ui.jasco.core.JascoDtPlugin;
import ui.jasco.outline.domainmodel.JascoOutlineElement;

public class JascoConnectorOutlineHook extends JascoConnectorOutlineElement {

    public JascoConnectorOutlineHook(JascoConnectorOutlineElement parent,
            PCutpointDeclaration cutpointDeclaration) {
        super(parent, cutpointDeclaration);
    }

    @Override
    public JascoOutlineElement[] getChildren() {
        // Always empty, consistent with hasChildren returning false.
        return new JascoConnectorOutlineElement[0];
    }

    @Override
    public Image getImage(Map imageCache) {
        ImageDescriptor descriptor = JascoDtPlugin.getImageDescriptor("hook.gif");
        // Uses the same look-up-or-create caching as the connector node, keyed on this icon's
        // descriptor.
        Image image = (Image)imageCache.get(descriptor);
        if (image == null) {
            image = descriptor.createImage();
            imageCache.put(descriptor, image);
        }
        return image;
    }

    @Override
    public String getText() {
        PCutpointDeclaration cutpointDeclaration = (PCutpointDeclaration)getContent();
        // For example, name h1, class p.Aspect and type Hook give the label "h1 : p.Aspect.Hook".
        return cutpointDeclaration.getCutpointDeclarationName() + " : "
            + cutpointDeclaration.getFullAspectBeanClassName() + "."
            + cutpointDeclaration.getCutpointType();
    }

    @Override
    public boolean hasChildren() {
        return false;
    }

}
