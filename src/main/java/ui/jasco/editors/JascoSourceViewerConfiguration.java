package ui.jasco.editors;

import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.ui.text.IJavaPartitions;
import org.eclipse.jdt.ui.text.JavaSourceViewerConfiguration;
import org.eclipse.jdt.ui.text.JavaTextTools;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The Java configuration, with the code scanner of the given text tools, so that each editor
 * colours its own keywords.
 * 
 */
public class JascoSourceViewerConfiguration extends JavaSourceViewerConfiguration {
	
	private JavaTextTools textTools;
	
	public JascoSourceViewerConfiguration(JavaTextTools textTools, ITextEditor editor) {
		// Colours and settings always come from the Java plug-in's combined store.
		super(textTools.getColorManager(), JavaPlugin.getDefault().getCombinedPreferenceStore(), editor,
				IJavaPartitions.JAVA_PARTITIONING);
		this.textTools = textTools;
	}
	
	/**
	 * @see org.eclipse.jdt.ui.text.JavaSourceViewerConfiguration#getCodeScanner()
	 */
	protected RuleBasedScanner getCodeScanner() {
		// Replaces the Java scanner, so the keywords come from the text tools each editor passes
		// in.
		return textTools.getCodeScanner();
	}
}
