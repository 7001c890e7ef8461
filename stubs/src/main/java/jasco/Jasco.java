/*
 * Stand-in for the aspect language's own compiler and runtime (jasco.*), which cannot be had:
 * written from the plug-in's calls alone. See the README, "The stand-in in stubs/".
 */
package jasco;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import jasco.options.*;
import jasco.tools.aspectparser.*;
import jasco.tools.connectorparser.*;
import jasco.tools.jascoparser.*;
import jasco.util.javacompiler.*;

/** Entry point of the compile: classpath and output folder of the next compile, and one compile per kind. */
public class Jasco {

	private static String classPath, outputDir;

	/** Adds to the classpath of the next compile, which uses and then clears it. */
	public static void addToClassPath(String classpath) {
		if (classpath != null && classpath.length() > 0)
			classPath = classPath == null ? classpath : classPath + File.pathSeparator + classpath;
	}

	/** The output folder of the compiles from now on. */
	public static void setOutputDir(String dir) { outputDir = dir; }

	/** Each returns the CompileErrors of that file (a List of jasco.util.javacompiler.CompileError). */
	public static List compileAspect(String fileName) { return compileClass(fileName, false); }

	public static List compileConnector(String fileName) { return checkConnector(fileName); }

	public static List compileTraversalConnector(String fileName) { return checkConnector(fileName); }

	public static List compileRefiningClass(String fileName) { return compileClass(fileName, true); }

	/** An aspect or refining class: its Java class goes to the installed Java compiler. */
	private static List compileClass(String fileName, boolean refining) {
		String classpath = classPath == null ? "" : classPath, output = outputDir == null ? "." : outputDir;
		classPath = null;
		List errors = new ArrayList();
		PAspect aspect = (PAspect) parse(fileName, true, errors);
		if (aspect != null && refining && aspect.getCutpoints().getCutpointsSize() > 0)
			errors.add(error(fileName, aspect.getCutpoints().getCutpoint(0).getBeginLine(), "a refining class has no hooks"));
		if (!errors.isEmpty())
			return errors;
		JavaCompilerPlugin compiler = JavaCompiler.getPlugin();
		if (compiler == null)
			throw Parser.fatal("no Java compiler installed");
		File dir = null;
		try {
			dir = Files.createTempDirectory("jasco").toFile();
			File source = new File(new File(dir, aspect.getPackageName().replace('.', File.separatorChar)),
				aspect.getAspectName() + ".java");
			source.getParentFile().mkdirs();
			Files.write(source.toPath(), aspect.getJavaSource().getBytes("UTF-8"));
			new File(output).mkdirs();
			List result = compiler.compile(new String[] {source.getPath()}, classpath, output);
			// the error text keeps the generated line with its "//N", from which the IDE reads the line
			for (int i = 0; result != null && i < result.size(); i++) {
				CompileError error = (CompileError) result.get(i);
				errors.add(new CompileError(fileName, error.getLineNumber(), error.getErrorString()));
			}
		} catch (IOException e) {
			throw Parser.fatal("cannot write the generated Java: " + e.getMessage());
		} finally {
			delete(dir);
		}
		return errors;
	}

	/** A connector or traversal connector: its hook types must resolve, its invocations name its hooks. */
	private static List checkConnector(String fileName) {
		classPath = null;
		List errors = new ArrayList();
		PConnector connector = (PConnector) parse(fileName, false, errors);
		if (connector == null)
			return errors;
		PCutpointDeclarations declarations = connector.getCutpointDeclarations();
		Set names = new HashSet();
		for (int i = 0; i < declarations.getCutpointDeclarationsSize(); i++) {
			PCutpointDeclaration d = declarations.getCutpointDeclarations(i);
			String aspect = d.getFullAspectBeanClassName(), hook = d.getCutpointType();
			names.add(d.getCutpointDeclarationName());
			try {
				Class.forName(aspect + "$" + hook, false, Options.getClassLoader());
			} catch (ClassNotFoundException | LinkageError e) {
				errors.add(error(fileName, d.getBeginLine(), "hook type " + aspect + "." + hook + " cannot be resolved"));
			}
		}
		for (Iterator i = connector.getInvocations().iterator(); i.hasNext();) {
			Token t = (Token) i.next();
			if (!names.contains(t.image))
				errors.add(error(fileName, t.line, t.image + " is not a hook declared in this connector"));
		}
		return errors;
	}

	/** The parsed PAspect or PConnector; null after adding its parse error, at its line, to errors. */
	private static PElement parse(String fileName, boolean aspect, List errors) {
		try {
			JascoParserTokenManager tokens;
			try {
				tokens = new JascoParserTokenManager(new JavaCharStream(new FileInputStream(fileName), 1, 1));
			} catch (FileNotFoundException e) {
				throw Parser.fatal(fileName + ":1: cannot read the file");
			}
			if (aspect) {
				AspectParser parser = new AspectParser(tokens, fileName);
				parser.start();
				return parser.getParsedAspect();
			}
			ConnectorParser parser = new ConnectorParser(tokens, fileName);
			parser.start();
			return parser.getParsedConnector();
		} catch (JAsCoStopException e) {
			String message = e.getMessage();
			int line = message.startsWith(fileName + ":") ? number(message, fileName.length() + 1) : -1;
			errors.add(new CompileError(fileName, Math.max(line, 1), message));
			return null;
		}
	}

	private static CompileError error(String fileName, int line, String message) {
		return new CompileError(fileName, line, fileName + ":" + line + ": " + message);
	}

	/** The number written at s[from...], -1 for none. */
	private static int number(String s, int from) {
		int end = from;
		while (end < s.length() && Character.isDigit(s.charAt(end)))
			end++;
		return end > from ? Integer.parseInt(s.substring(from, end)) : -1;
	}

	private static void delete(File file) {
		File[] children = file == null ? null : file.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			delete(children[i]);
		if (file != null)
			file.delete();
	}
}
