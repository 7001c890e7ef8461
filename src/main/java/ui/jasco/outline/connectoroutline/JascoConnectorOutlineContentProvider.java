package ui.jasco.outline.connectoroutline;

import ui.jasco.outline.aspectoutline.JascoAspectOutlineContentProvider;

/**
 * The tree of the connector outline: the input is the root, the children are the elements'
 * children, as in the aspect outline.
 * 
 */
public class JascoConnectorOutlineContentProvider extends JascoAspectOutlineContentProvider {
}
