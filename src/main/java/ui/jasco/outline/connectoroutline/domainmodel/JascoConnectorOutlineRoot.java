/*
 * Top node given to the tree viewer as its input; it has no parent and always yields one child
 * that wraps the same parsed connector.
 */
package ui.jasco.outline.connectoroutline.domainmodel;

import jasco.tools.connectorparser.PConnector;

import ui.jasco.outline.domainmodel.JascoOutlineElement;

public class JascoConnectorOutlineRoot extends JascoConnectorOutlineElement {

    public JascoConnectorOutlineRoot(PConnector connector) {
        super(null, connector);
    }

    @Override
    public JascoOutlineElement[] getChildren() {
        // A single element, built afresh on each call from the same PConnector.
        JascoConnectorOutlineElement[] result = new JascoConnectorOutlineElement[1];
        result[0] = new JascoConnectorOutlineConnector(this, (PConnector)getContent());
        return result;
    }

    @Override
    public boolean hasChildren() {
        // Always true, because the connector child is always present.
        return true;
    }
}
