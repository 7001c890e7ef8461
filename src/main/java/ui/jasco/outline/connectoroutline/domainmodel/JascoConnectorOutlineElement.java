/*
 * Connector outline node that only narrows the parent type; text, icon and children keep the base
 * defaults.
 */
package ui.jasco.outline.connectoroutline.domainmodel;

import ui.jasco.outline.domainmodel.JascoOutlineElement;

/**
 * A node of the connector outline.
 * 
 */
public class JascoConnectorOutlineElement extends JascoOutlineElement {
    
    public JascoConnectorOutlineElement(JascoConnectorOutlineElement parent, Object content) {
        super(parent, content);
    }
}
