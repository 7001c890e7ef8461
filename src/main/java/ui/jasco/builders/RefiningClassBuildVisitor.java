/*
 * Compiles each non-empty .ref file met while walking a project or a resource delta and turns the
 * compiler's errors into problem markers on that file. For the compile call it swaps a class
 * loader built from the project's Java build path into the compiler's global options and restores
 * the previous one afterwards. It extends the compiler class path, sets the output folder, then
 * clears old problem markers before marking the new errors.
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

public class RefiningClassBuildVisitor extends JascoBuildVisitor {

    /**
     * File-system path of the Java output folder used to prune the walk.
     */
    private String output = null;

    public RefiningClassBuildVisitor(String output, String classpath) {
        this.output = output;
    }

    protected boolean build(IResource resource) {
        String resourceLocation = resource.getLocation().toOSString();
        String projectLocation = resource.getProject().getLocation().toOSString();

        // The trailing separators keep a sibling like /p/bin2 from matching /p/bin. When the
        // output folder is the project root, nothing is pruned.
        if ((resourceLocation + File.separator).startsWith(output + File.separator) &&
                !projectLocation.equals(output)) return false;

        if (resource instanceof IFile) {
            IFile file = (IFile) resource;
            try {
                String ext = file.getFileExtension();
                if (ext != null && ext.equals("ref")) {
                    // empty files are skipped
                    try (InputStream contents = file.getContents()) {
                        // A file whose first read returns -1 is empty, so it is skipped while the
                        // walk goes on.
                        if (contents.read() == -1) return true;
                    }

                    ProjectClassLoader loader = new ProjectClassLoader();
                    URL[] urls = loader.extendClassLoader(JavaCore.create(resource.getProject()));

                    // The previous global loader is kept so the finally can restore it even if
                    // compiling fails.
                    ClassLoader oldLoader = Options.getClassLoader();
                    Options.setClassLoader(loader.getLoader());
                    Jasco.addToClassPath(loader.makeClassPath(urls));
                    Jasco.setOutputDir(output);

                    Iterator result;
                    try {
                        // resource is this same file, so resourceLocation is the file's own path.
                        result = PluginInternalCompiler.compileRefiningClass(resourceLocation);
                    } finally {
                        Options.setClassLoader(oldLoader);
                    }

                    // If compiling throws, this is never reached and the catch logs the exception,
                    // leaving earlier markers untouched.
                    removeProblemMarkers(file);
                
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
        // True lets the walk descend into folders and continue past unrelated files.
        return true;
    }
}
