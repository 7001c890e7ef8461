package ui.jasco.editors.connectoreditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jdt.internal.ui.text.AbstractJavaScanner;
import org.eclipse.jdt.internal.ui.text.JavaWhitespaceDetector;
import org.eclipse.jdt.internal.ui.text.JavaWordDetector;
import org.eclipse.jdt.ui.text.IColorManager;
import org.eclipse.jdt.ui.text.IJavaColorConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.WhitespaceRule;
import org.eclipse.jface.text.rules.WordRule;

/**
 * Scans the code of an aspect or a connector: Java's keywords and the words of the language are keywords.
 * 
 */
public class JascoConnectorCodeScanner extends AbstractJavaScanner {
	
	/**
	 * Java's keywords and literals.
	 */
	private static final String[] JAVA_KEYWORDS = { "abstract", "assert", "boolean", "break", "byte", "case",
		"catch", "char", "class", "const", "continue", "default", "do", "double", "else", "enum", "extends",
		"false", "final", "finally", "float", "for", "goto", "if", "implements", "import", "instanceof", "int",
		"interface", "long", "native", "new", "null", "package", "private", "protected", "public", "return",
		"short", "static", "strictfp", "super", "switch", "synchronized", "this", "throw", "throws",
		"transient", "true", "try", "void", "volatile", "while" };
	
	/**
	 * The words of the connector language.
	 */
	static final String[] CONNECTOR_KEYWORDS = { "connector", "static", "traversalconnector", "before",
		"after", "around", "throwing", "returning", "addCombinationStrategy", "visiting" };
	
	/**
	 * createRules may only ask getToken for the keys listed here.
	 */
	private static final String[] TOKEN_PROPERTIES = { IJavaColorConstants.JAVA_DEFAULT,
		IJavaColorConstants.JAVA_KEYWORD };
	
	private String[] keywords;
	
	/**
	 * Creates a scanner colouring the given words beside Java's keywords.
	 */
	public JascoConnectorCodeScanner(IColorManager manager, IPreferenceStore store, String[] keywords) {
		super(manager, store);
		this.keywords = keywords;
		// initialize calls createRules, so keywords must be set before it.
		initialize();
	}
	
	protected String[] getTokenProperties() {
		return TOKEN_PROPERTIES;
	}
	
	protected List createRules() {
		IToken other = getToken(IJavaColorConstants.JAVA_DEFAULT);
		IToken keyword = getToken(IJavaColorConstants.JAVA_KEYWORD);
		// Characters that match no rule get the default colour.
		setDefaultReturnToken(other);
		// Words in neither list get the default token. "static" is in both lists, so it is simply
		// added twice.
		WordRule wordRule = new WordRule(new JavaWordDetector(), other);
		for (int i = 0; i < JAVA_KEYWORDS.length; i++)
			wordRule.addWord(JAVA_KEYWORDS[i], keyword);
		for (int i = 0; i < keywords.length; i++)
			wordRule.addWord(keywords[i], keyword);
		List rules = new ArrayList();
		// The whitespace rule comes first, so blanks are consumed before the word rule.
		rules.add(new WhitespaceRule(new JavaWhitespaceDetector()));
		rules.add(wordRule);
		return rules;
	}
	
	/**
	 * Tells whether the name is a Java identifier and no keyword of Java or of the connector
	 * language, e.g. "Walk" is one, "1st" and "static" are not.
	 */
	public static boolean isIdentifier(String name) {
		// The empty name is rejected before charAt is called. The lists are matched
		// case-sensitively, so "Static" is an identifier.
		if (name.length() == 0 || !Character.isJavaIdentifierStart(name.charAt(0))
				|| Arrays.asList(JAVA_KEYWORDS).contains(name) || Arrays.asList(CONNECTOR_KEYWORDS).contains(name))
			return false;
		for (int i = 1; i < name.length(); i++) {
			if (!Character.isJavaIdentifierPart(name.charAt(i)))
				return false;
		}
		return true;
	}
}
