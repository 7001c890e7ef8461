package ui.jasco.editors.connectoreditor;

import org.eclipse.jdt.ui.text.JavaTextTools;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.rules.RuleBasedScanner;

/**
 * Java's text tools, whose code scanner colours the words of the aspect language or the connector language as keywords.
 * 
 */
public class JascoConnectorTextTools extends JavaTextTools {
	
	private JascoConnectorCodeScanner codeScanner;
	
	/**
	 * Text tools for connectors.
	 */
	public JascoConnectorTextTools(IPreferenceStore store) {
		this(store, JascoConnectorCodeScanner.CONNECTOR_KEYWORDS);
	}
	
	/**
	 * Text tools colouring the given words beside Java's keywords.
	 */
	public JascoConnectorTextTools(IPreferenceStore store, String[] keywords) {
		super(store);
		// Built after super, with the colour manager super created. getCodeScanner returns this
		// scanner instead of Java's.
		codeScanner = new JascoConnectorCodeScanner(getColorManager(), store, keywords);
	}
	
	public RuleBasedScanner getCodeScanner() {
		return codeScanner;
	}
}
