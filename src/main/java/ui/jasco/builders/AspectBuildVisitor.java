/*
 * Compiles each non-empty .asp file met while walking a project or a resource delta, and turns the
 * compiler's errors into problem markers on that file. For each such file it builds a class loader
 * from the project's Java build path and installs it in the compiler's global options only for the
 * compile call. It also extends the compiler class path and sets its output folder. It then clears
 * the file's old problem markers and hands each reported error to the inherited setMarker.
 */
package ui.jasco.builders;

import jasco.Jasco;
import jasco.options.Options;
import jasco.util.javacompiler.CompileError;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.JavaCore;

import ui.jasco.errorhandling.ErrorHandler;
import ui.jasco.util.PluginInternalCompiler;
import ui.jasco.util.ProjectClassLoader;

public class AspectBuildVisitor extends JascoBuildVisitor {

    /**
     * Absolute file-system path of the Java output folder, matched against each resource location
     * to prune that folder from the walk.
     */
    private String output = null;

    public AspectBuildVisitor(String output, String classpath) {
        this.output = output;
    }

    protected boolean build(IResource resource) {
        // A separator is added to both sides of the check below, so with output /p/bin the sibling
        // /p/bin2 does not match, while /p/bin and /p/bin/a do.
        String resourcelocation = resource.getLocation().toOSString();
        String projectlocation = resource.getProject().getLocation().toOSString();

        // Returning false stops the walk from descending. The output folder and anything inside it
        // are skipped, except when the output folder is the project root itself, where this would
        // prune the whole project.
        if ((resourcelocation + File.separator).startsWith(output + File.separator) && !projectlocation.equals(output)) return false;

        if (resource instanceof IFile) {
            IFile file = (IFile) resource;
            try {
                String ext = file.getFileExtension();
                if (ext != null && ext.equals("asp")) {
                    // empty files are skipped
                    try (InputStream contents = file.getContents()) {
                        // A single read tells whether the file has any bytes; returning true keeps
                        // the walk going without compiling, and the stream is closed either way.
                        if (contents.read() == -1) return true;
                    }

                    ProjectClassLoader loader = new ProjectClassLoader();
                    URL[] urls = loader.extendClassLoader(JavaCore.create(resource.getProject()));

                    // The class loader in Options is global, so the previous one is saved here and
                    // put back in the finally even when compiling throws.
                    ClassLoader oldloader = Options.getClassLoader();
                    Options.setClassLoader(loader.getLoader());
                    Jasco.addToClassPath(loader.makeClassPath(urls));
                    Jasco.setOutputDir(output);

                    String fileName = file.getLocation().toOSString();
                    Iterator result;
                    try {
                        result = PluginInternalCompiler.compileAspect(fileName);
                    } finally {
                        Options.setClassLoader(oldloader);
                    }

                    // Old markers are cleared only after compiling returns; if it throws, the
                    // catch below logs it and the file keeps its earlier markers.
                    removeProblemMarkers(file);

                    // setMarker drops errors whose text contains "Note" and takes the line number
                    // from a "//" followed by digits when present.
                    while (result.hasNext()) {
                        CompileError error = (CompileError) result.next();
                        setMarker(file, error);
                    }
                }
            }
            catch (Exception e) {
                ErrorHandler.printException(e);
            }
        }
        // True for every resource outside the output folder, so folders are descended into and
        // files of other types are passed over.
        return true;
    }
}
