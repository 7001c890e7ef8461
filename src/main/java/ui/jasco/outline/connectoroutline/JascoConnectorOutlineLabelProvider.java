package ui.jasco.outline.connectoroutline;

import ui.jasco.outline.aspectoutline.JascoAspectOutlineLabelProvider;

/**
 * Labels of the connector outline: text and icon come from the elements, as in the aspect outline.
 * 
 */
public class JascoConnectorOutlineLabelProvider extends JascoAspectOutlineLabelProvider {
}
