/*
 * Compiles generated Java sources in-process with Eclipse's batch compiler and returns their
 * errors. compile builds the command-line arguments, then runs a Main whose requestor is wrapped
 * to capture each result's errors. toCompileError turns each problem into a CompileError holding
 * the message, the source line and a caret marker.
 */
package ui.jasco.builders;

import jasco.util.javacompiler.CompileError;
import jasco.util.javacompiler.JavaCompilerPlugin;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Vector;

import org.eclipse.jdt.core.compiler.CategorizedProblem;
import org.eclipse.jdt.internal.compiler.CompilationResult;
import org.eclipse.jdt.internal.compiler.ICompilerRequestor;
import org.eclipse.jdt.internal.compiler.batch.Main;

import ui.jasco.core.JascoDtPlugin;

/**
 * Compiles the Java that the aspect language's compiler generates with Eclipse's own Java
 * compiler. Each error becomes a CompileError whose text is the message, the offending source
 * line and a caret line.
 */
public class InternalJavaBuilder implements JavaCompilerPlugin {

    public List compile(String[] sourceFiles, String classpath, String outputDir) {
        // Final so the anonymous requestor can fill it while compile runs; it is the list
        // returned.
        final Vector errors = new Vector();
        Vector args = new Vector();
        // the compiler accepts no level below 1.8, whichever target VM is chosen
        args.add("-1.8");
        args.add("-nowarn");
        args.add("-encoding");
        args.add("UTF-8");
        args.add("-d");
        args.add(outputDir);
        // A null or empty classpath adds no -classpath option.
        if (classpath != null && classpath.length() > 0) {
            args.add("-classpath");
            args.add(classpath);
        }
        for (int i = 0; i < sourceFiles.length; i++)
            args.add(sourceFiles[i]);

        // Compiler output goes to a discarded in-memory writer; errors reach the caller only
        // through the requestor.
        PrintWriter log = new PrintWriter(new StringWriter());
        Main compiler = new Main(log, log, false) {
            public ICompilerRequestor getBatchRequestor() {
                // The original requestor is still called after each result is read, so the
                // compiler's normal handling of results goes on.
                final ICompilerRequestor requestor = super.getBatchRequestor();
                return new ICompilerRequestor() {
                    public void acceptResult(CompilationResult result) {
                        CategorizedProblem[] problems = result.getErrors();
                        // A null array from getErrors ends the loop at once.
                        for (int i = 0; problems != null && i < problems.length; i++)
                            errors.add(toCompileError(problems[i], result.getCompilationUnit().getContents()));
                        requestor.acceptResult(result);
                    }
                };
            }
        };
        compiler.compile((String[]) args.toArray(new String[args.size()]));
        return errors;
    }

    private static CompileError toCompileError(CategorizedProblem problem, char[] source) {
        String file = new String(problem.getOriginatingFileName());
        String text = problem.getMessage();
        int start = problem.getSourceStart();
        // A start outside the source leaves only the message.
        if (start >= 0 && start < source.length) {
            // The two scans stop just after the previous line break and at the next one, giving
            // the offending line without its terminator.
            int lineStart = start;
            while (lineStart > 0 && source[lineStart - 1] != '\n' && source[lineStart - 1] != '\r')
                lineStart--;
            int lineEnd = start;
            while (lineEnd < source.length && source[lineEnd] != '\n' && source[lineEnd] != '\r')
                lineEnd++;
            String caret = "";
            // Tabs are kept before start so the caret lines up under the source, and carets stop
            // at the line end; e.g. "int x = y;" with start and end 8 gives eight spaces and one
            // ^.
            for (int i = lineStart; i <= Math.min(problem.getSourceEnd(), lineEnd - 1); i++)
                caret += i < start ? (source[i] == '\t' ? "\t" : " ") : "^";
            text += JascoDtPlugin.LINE_SEPARATOR + new String(source, lineStart, lineEnd - lineStart)
                    + JascoDtPlugin.LINE_SEPARATOR + caret;
        }
        return new CompileError(file, problem.getSourceLineNumber(), text);
    }
}
