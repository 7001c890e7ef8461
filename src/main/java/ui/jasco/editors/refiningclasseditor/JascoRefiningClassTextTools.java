package ui.jasco.editors.refiningclasseditor;

import org.eclipse.jdt.ui.text.JavaTextTools;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * The text tools of refining classes: they are coloured as Java.
 * 
 */
public class JascoRefiningClassTextTools extends JavaTextTools {
	
	public JascoRefiningClassTextTools(IPreferenceStore store) {
		// No scanner of its own, so only Java's keywords are coloured.
		super(store);
	}
}
