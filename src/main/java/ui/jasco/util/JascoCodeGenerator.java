/*
 * Builds JAsCo and Java source text as plain strings from static fragment constants, and keeps no
 * state between calls. Small builders each emit one construct, such as a package or import line,
 * an advice, a hook, a class, a connector, an instance or a context pattern. addTab indents a
 * nested block by putting a tab before each of its lines. The composite builders createAspect,
 * createConnector(Connector) and createCombinationStrategy nest those results: advices go inside a
 * hook inside a class, or instances, behaviour and strategy go inside a connector. Each composite
 * result ends with a line separator and is returned through formatCode.
 */
package ui.jasco.util;

import java.lang.reflect.Method;
import java.util.Vector;

public class JascoCodeGenerator {

	private static String HOOK = "hook";
	private static String CLASS = "class";
	private static String CONN = "connector";
	private static String TCONN = "traversalconnector";
	private static String NEW = "new";
	private static String PKG = "package";
	private static String STATIC = "static";
	private static String IMPORT = "import";
	private static String PUB = "public";
	
	
	/**
	 * These constants are indexes into the advices array, so their order must match the order of
	 * its names; createAdvice and createInvocation both read advices[type].
	 */
	public static final int BEFORE = 0;
	public static final int AROUND = 1;
	public static final int AROUND_THROWING = 2;
	public static final int AROUND_RETURNING = 3;
	public static final int AFTER = 4;
	public static final int AFTER_THROWING = 5;
	public static final int AFTER_RETURNING = 6;

	private static String[] advices = { "before", "around", "around throwing",
			"around returning", "after", "after throwing", "after returning" };

	private static String SC = ";";
	/**
	 * Platform line separator; addTab also uses it as the pattern for finding line breaks, so only
	 * breaks written as NL get indented.
	 */
	private static String NL = System.getProperty("line.separator");
	private static String TAB = "\t";
	private static String LB = "{";
	private static String RB = "}";
	private static String SP = " ";
	private static String IS = "=";
	private static String DOT = ".";
	private static String LC = "(";
	private static String RC = ")";
	private static String COM = ",";
	private static String VAR = "*";
	private static String SEP = "-";
	private static String VIS = "visiting";
	/**
	 * Pattern matching any method, used as the hook argument when an instance is given no context.
	 */
	private static String ARG = "* *.*(*)";
	private static String CON_ARG = "method(..args)";
	
	
	private static String CON_BODY = "execution(method)";
	
	private static String RET_PRO = "return proceed()";
	private static String EXC = "Exception e";
	private static String THR = "throw e";
	private static String OBJ = "Object o";
	private static String RET_OBJ = "return o";

	public static String createPackage(String packageName) {
		String result = "";
		result = result + PKG + SP + packageName + SC;
		return result;
	}
	
	public static String createImport(String importName) {
		String result = "";
		result = result + IMPORT + SP + importName + SC;
		return result;
	}

	/**
	 * This will not add any specific behaviour (inbetween the { }).
	 */
	public static String createAdvice(int type) {

		String result = "";

		// Each case writes a header, one tab-indented body line and the closing brace; e.g.
		// AROUND_THROWING gives "around throwing(Exception e) {", a tabbed "throw e;" and "}",
		// while the after variants get an empty tabbed body.
		switch (type) {
		// "before", "after"
		case BEFORE:
		case AFTER:
			result = result + advices[type] + LC + RC + SP + LB + NL;
			result = result + addTab("") + NL;
			result = result + RB;
			break;
		// "around":
		case JascoCodeGenerator.AROUND:
			result = result + advices[type] + LC + RC + SP + LB + NL;
			result = result + addTab(RET_PRO + SC) + NL;
			result = result + RB;
			break;
		// "around throwing":
		case JascoCodeGenerator.AROUND_THROWING:
			result = result + advices[type] + LC + EXC + RC + SP + LB + NL;
			result = result + addTab(THR + SC) + NL;
			result = result + RB;
			break;
		// "around returning":
		case JascoCodeGenerator.AROUND_RETURNING:
			result = result + advices[type] + LC + OBJ + RC + SP + LB + NL;
			result = result + addTab(RET_OBJ + SC) + NL;
			result = result + RB;
			break;
	case JascoCodeGenerator.AFTER_THROWING:
			result = result + advices[type] + LC + EXC + RC + SP + LB + NL;
			result = result + addTab("") + NL;
			result = result + RB;
			break;
	case JascoCodeGenerator.AFTER_RETURNING:
			result = result + advices[type] + LC + OBJ + RC + SP + LB + NL;
			result = result + addTab("") + NL;
			result = result + RB;
	break;
		// An unknown type yields an empty string instead of failing.
		default:
			break;
			
		}
		return result;
	}

	public static String createHookConstructor(String hookConstructorName) {
		String result = "";
		result = result + hookConstructorName + LC + CON_ARG + RC + SP + LB
				+ NL;
		result = result + addTab(CON_BODY + SC) + NL;
		result = result + RB;
		return result;
	}

	public static String createHook(String hookName, String hookContent) {
		String result = "";
		// The constructor is wrapped as NL plus its text before indenting, so it sits one tab in
		// after a tab-only line; non-empty content is added the same way below it.
		result = result + HOOK + SP + hookName + SP + LB;
		result = result + NL;
		result = result + addTab(NL + createHookConstructor(hookName));
		if (!(hookContent.equals("")))
			result = result + NL + addTab(NL + hookContent);
		result = result + NL + RB;
		return result;
	}

	public static String createClass(String className, String classContent) {
		String result = "";
		result = result + CLASS + SP + className + SP + LB;
		// Without content no newline follows the opening brace, so the leading tab from addTab
		// lands on the brace line and only a tabbed blank line sits between the braces.
		if (!(classContent.equals("")))
			result = result + NL;
		result = result + addTab(NL + classContent);
		result = result + NL + RB;
		return result;
	}

	public static String createHookInstance(String hookInstanceClass,
			String hookInstanceName) {
		String result = "";
		result = result + hookInstanceClass + SP + hookInstanceName + SP + IS
				+ SP + NEW + SP + hookInstanceClass + LC + ARG + RC + SC;
		return result;
	}

	public static String createHookInstance(String hookInstanceClass,
			String hookInstanceName, Vector context) {
		String result = "";
		result = result + hookInstanceClass + SP + hookInstanceName + SP + IS
				+ SP + NEW + SP + hookInstanceClass + LC;
		// Context size picks the argument form; e.g. context ["a", "b"] for class X and name x
		// gives "X x = new X( { a, b } );", while an empty context falls back to ARG.
		switch (context.size()) {
		case 0:
			result = result + ARG;
			break;
		case 1:
			result = result + context.get(0);
			break;
		default:
			result = result + SP + LB + SP;

			for (int i = 0; i < context.size() - 1; i++) {
				result = result + context.get(i) + COM + SP;
			}
			result = result + context.get(context.size() - 1) + SP
					+ RB + SP;
		}
		result = result + RC + SC;
		return result;
	}

	/**
	 * Emits a call of the advice name on the instance; e.g. ("h", AFTER) gives "h.after();".
	 */
	public static String createInvocation(String invocationInstance, int type) {
		String result = "";
		// The type must be between 0 and 6 or the array lookup throws.
		result = result + invocationInstance + DOT + advices[type] + LC + RC
				+ SC;
		return result;
	}

	public static String createConnector(String connectorName,
			String connectorContent, boolean isStatic) {
		String result = "";
		if (isStatic)
			result = result + STATIC + SP;
		result = result + CONN + SP + connectorName + SP + LB;
		if (!(connectorContent.equals("")))
			result = result + NL;
		result = result + addTab(NL + connectorContent);
		result = result + NL + RB;
		return result;
	}
	
	
	public static String createTraversalConnector(String connectorName, String connectorTraversal, String connectorContent, String connectorPackage) {
		String result = "";
		// The package line comes first, so unlike the string createConnector this result is a full
		// compilation unit.
		result = result + createPackage(connectorPackage) + NL + NL;
		result = result + TCONN + SP + connectorName + LC + connectorTraversal + RC + SP + LB;
		if (!(connectorContent.equals("")))
			result = result + NL;
		result = result + addTab(NL + connectorContent);
		result = result + NL + RB;
		return result;
	}
	
	
	/**
	 * Returns its input unchanged; every composite builder returns through it, so the output is
	 * exactly the concatenated text.
	 */
	public static String formatCode(String code) {
		return code;
	}
	
	
	public static String createDefaultHook(String name, String var) {
		String result = "";
		result = result + name + SP + var + SP + IS + SP + NEW + SP + name + LC + ARG + RC + SC;
		return result;
	}
	
	
	/**
	 * Builds method patterns for hook contexts; e.g. return type "int" gives "int *.*(*)", and
	 * object "Foo" gives "* Foo.*(*)" here or "visiting Foo" in createVisitingContext.
	 */
	public static String createReturnTypeContext(String returnType) {
		String result = "";
		result = result + returnType + SP + VAR + DOT  + VAR + LC + VAR + RC;
		return result;
	}
	public static String createObjectContext(String object) {
		String result = "";
		result = result + VAR + SP  + object + DOT + VAR + LC + VAR + RC;
		return result;
	}
	public static String createVisitingContext(String object) {
		String result = "";
		result = result + VIS + SP + object;
		return result;

	}
	public static String createObjectContext(String object, String returnType) {
		String result = "";
		result = result + returnType + SP + object + DOT + VAR + LC + VAR + RC;
		return result;	
		
	} 
	

	/**
	 * Uses Class.getName, so types are fully qualified and arguments are joined by commas without
	 * spaces, e.g. "void a.Foo.bar(int,java.lang.String)"; the last argument is added outside the
	 * loop so that no comma trails it.
	 */
	public static String createMethod(Method method) {
		String result = "";
		String returnType =  method.getReturnType().getName();
		String name = method.getName();
		String declaringClass = method.getDeclaringClass().getName();
		Class[] args = method.getParameterTypes();
		
		result = result + returnType + SP + declaringClass + DOT + name + LC;
		if (args.length!=0) {
			for(int i = 0; i<args.length-1; i++) {
				result = result + args[i].getName() + COM;
			}
			result = result + args[args.length-1].getName();
		}
		result = result + RC;
		return result;
	}
	
	
	private static String getSimpleName(String s) {
		// lastIndexOf gives -1 when there is no dot, so i becomes 0 and the whole name is kept;
		// "java.lang.String" gives "String".
		int i = s.lastIndexOf(".") + 1;
		return s.substring(i);
	}
	
	/**
	 * Label text with simple names; e.g. void foo(String, int) declared in a.b.Foo gives "void
	 * foo( String int )  - Foo", with each parameter followed by a space.
	 */
	public static String createMethodDeclaration(Method method) {
		
		String result = "";
		
		result = result + getSimpleName(method.getReturnType().getName()) + SP + SP ;
		result = result + method.getName();
		result = result + LC + SP;
		
		Class[] parTypes = method.getParameterTypes();
		for (int i = 0; i< parTypes.length; i++) {
			result = result + getSimpleName(parTypes[i].getName()) + SP;
		}
		result = result + RC + SP + SP +  SEP  + SP + getSimpleName(method.getDeclaringClass().getName());
		return result;
	}

	public static String createAspect(Aspect aspect) {
		String result = "";

		result = result + createPackage(aspect.getParent()) + NL + NL;
		Vector adviceStrings = new Vector();

		// Advices are emitted in this fixed order, from before to after returning, whichever flags
		// are set.
		if (aspect.getBeforeAdvice())
			adviceStrings.add(createAdvice(BEFORE));
		if (aspect.getAroundAdvice())
			adviceStrings.add(createAdvice(AROUND));
		if (aspect.getAroundThrowingAdvice())
			adviceStrings.add(createAdvice(AROUND_THROWING));
		if (aspect.getAroundReturningAdvice())
			adviceStrings.add(createAdvice(AROUND_RETURNING));
		if (aspect.getAfterAdvice())
			adviceStrings.add(createAdvice(AFTER));
		if (aspect.getAfterThrowingAdvice())
			adviceStrings.add(createAdvice(AFTER_THROWING));
		if (aspect.getAfterReturningAdvice())
			adviceStrings.add(createAdvice(AFTER_RETURNING));

		String content = "";
		// Puts a blank line between neighbouring advices but none after the last; with no advices
		// the hook holds only its constructor.
		for (int i = 0; i < adviceStrings.size(); i++) {
			content += adviceStrings.get(i);
			if (i != adviceStrings.size() - 1)
				content += NL + NL;
		}
		// The aspect's parent becomes the package line, and the advices are nested in a hook that
		// is nested in a class.
		result = result + createClass(aspect.getName(), createHook(aspect.getHook(), content));
		result = result + NL;
		return formatCode(result);
	}

	public static String createConnector(Connector connector) {
		
		String result ="";
		
		String content = "";

		String instancesCode = "";

		String[] instances = connector.getInstances();
		// Instances are joined one per line with no trailing separator; the behaviour entries
		// below are joined the same way.
		for (int i = 0; i < instances.length; i++) {
			instancesCode += instances[i];
			if (i != instances.length - 1)
				instancesCode += NL;
		}
		content += instancesCode;
		String behaviorCode = "";
		Object[] behavior = connector.getBehavior();
		for (int i = 0; i < behavior.length; i++) {
			behaviorCode += behavior[i];
			if (i != behavior.length - 1)
				behaviorCode += NL;
		}
		// Behaviour and the combination strategy each start after a blank line and are added only
		// when present, so a connector with only instances has no trailing blank lines.
		if (!behaviorCode.equals("")) {
			content += NL + NL + behaviorCode;
		}
		if (connector.getCombinationStrategy() != null) {
			content += NL + NL + connector.getCombinationStrategy();
		}
		// A non-null traversal selects a traversal connector, which also gets the parent as its
		// package line; otherwise a plain connector is built with no package line, and isStatic
		// decides the static prefix.
		if (connector.getTraversal() != null)  {
			result = createTraversalConnector(connector.getName(),connector.getTraversal(), content, connector.getParent());		
		}
		else {
			result = createConnector(connector.getName(), content, connector.isStatic());

		}
		result += NL;

		return formatCode(result);
	}

	public static String createCombinationStrategy(String csPackage, String csName, int csNumberOfHooks) {
		String result = "";
		
		result = result + createPackage(csPackage) + NL + NL;
		result = result + createImport("jasco.runtime.connector.CombinationStrategy") + NL;
		result = result + createImport("jasco.runtime.connector.HookList") + NL;
		result = result + NL;
		
		
		result = result + PUB + SP + CLASS + SP + csName + SP + "implements CombinationStrategy" + SP + LB + NL;
		
		String content = "";
		content = content + NL;
		
		
		// For csNumberOfHooks = 2 this yields fields "Object hook0;" and "Object hook1;", a
		// constructor "Name(Object hook0, Object hook1)" assigning "this.hook0 = hook0;" and
		// "this.hook1 = hook1;"; zero hooks gives an empty constructor.
		for (int i=0; i<csNumberOfHooks; i++) {
			content = content + "Object hook" + i + SC + NL;
		}
		content = content + NL;
		
		content = content + PUB + SP + csName + LC;
		for (int i=0; i<csNumberOfHooks; i++) {
			content = content + "Object hook" + i;
			if (i<csNumberOfHooks-1) {
				content = content + COM + SP;

			}
		}
		content = content + RC +  SP + LB + NL;
	
		String constructorBody = "";
		for (int i=0; i<csNumberOfHooks; i++) {
			constructorBody =  constructorBody + "this.hook" + i + SP + IS + SP + "hook" +i + SC;
			if (i<csNumberOfHooks-1) {
				constructorBody = constructorBody  + NL;
			}
		}
		content = content + addTab(constructorBody) + NL;
		content = content + RB + NL + NL;
		
		content = content + PUB + SP + "HookList validateCombinations(HookList hookList)" + SP + LB + NL;
		// The generated validateCombinations returns hookList unchanged until the user fills it
		// in.
		content = content + addTab("// TODO Implement concrete combination strategy" + NL + "return hookList;") + NL;
		content = content + RB;
		
		// The whole class body is indented at once, which puts the constructor and method bodies a
		// second tab deeper than their headers.
		result = result + addTab(content);
		result = result + NL + RB;
		
		result = result +NL;
		
		return formatCode(result);
			
	}
	
	

	
		
	/**
	 * Puts a tab before the first line and after every NL, so input ending in NL leaves a last
	 * line holding only a tab.
	 */
	public static String addTab(String input) {
		return TAB + input.replaceAll(NL, NL + TAB);
	}

}
