/*
 * Outline node for the parsed connector, labelled with the connector's name, with one hook child
 * per cutpoint declaration in that connector. Children are built afresh on every getChildren call,
 * and the icon comes from an image cache that the caller supplies.
 */
package ui.jasco.outline.connectoroutline.domainmodel;

import jasco.tools.connectorparser.PConnector;
import jasco.tools.connectorparser.PCutpointDeclarations;

import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

import ui.jasco.core.JascoDtPlugin;
import ui.jasco.outline.domainmodel.JascoOutlineElement;

public class JascoConnectorOutlineConnector extends JascoConnectorOutlineElement {
    public JascoConnectorOutlineConnector(JascoConnectorOutlineElement parent,
            PConnector connector) {
        super(parent, connector);
    }

    @Override
    public JascoOutlineElement[] getChildren() {
        // The content is the PConnector passed to the constructor, so this cast holds for every
        // node built by this class.
        PCutpointDeclarations cutpointDeclarations = ((PConnector)getContent()).getCutpointDeclarations();
        int cutpointDeclarationsSize = cutpointDeclarations.getCutpointDeclarationsSize();
        // Sized to exactly the declaration count; zero declarations gives an empty array, which
        // matches hasChildren returning false.
        JascoConnectorOutlineElement[] result = 
            new JascoConnectorOutlineElement[cutpointDeclarationsSize];
        for (int i = 0; i < cutpointDeclarationsSize; i++) {
            // New hook objects are created on each call, so the tree receives distinct node
            // instances every time.
            result[i] = new JascoConnectorOutlineHook(this, cutpointDeclarations.getCutpointDeclarations(i));
        }
        return result;
    }

    @Override
    public Image getImage(Map imageCache) {
        ImageDescriptor descriptor = JascoDtPlugin.getImageDescriptor("connector.gif");
        // The cache is keyed by descriptor and owned by the caller; the image is created once per
        // descriptor and reused afterwards, so a second connector node gets the same Image.
        Image image = (Image)imageCache.get(descriptor);
        if (image == null) {
            image = descriptor.createImage();
            imageCache.put(descriptor, image);
        }
        return image;
    }

    @Override
    public String getText() {
        return ((PConnector)getContent()).getConnectorName();
    }

    @Override
    public boolean hasChildren() {
        PCutpointDeclarations cutpointDeclarations = ((PConnector)getContent()).getCutpointDeclarations();
        int cutpointDeclarationsSize = cutpointDeclarations.getCutpointDeclarationsSize();
        return cutpointDeclarationsSize > 0;
    }
}
