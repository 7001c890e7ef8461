/*
 * Eclipse project builder that runs four visitors, one each for .asp, .con, .trv and .ref files,
 * over either the whole project or the resource delta Eclipse supplies. Each visitor compiles its
 * files into the project's Java output folder and marks errors on them. Its constructor installs
 * an InternalJavaBuilder into JavaCompiler.
 */
package ui.jasco.builders;

import jasco.util.javacompiler.JavaCompiler;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

import ui.jasco.core.JascoDtPlugin;

public class JascoBuilder extends IncrementalProjectBuilder {

    public JascoBuilder() {
        super();

        // set integrated Javacompiler to build the JDT way
        JavaCompiler.installNewPlugin(new InternalJavaBuilder());
    }

    /**
     * Runs a full build when requested or when no delta is available,
     * otherwise an incremental build over the delta.
     */
    protected IProject[] build(int kind, Map args, IProgressMonitor monitor)
            throws CoreException {
        System.out.println("JascoBuilder.build called...");
        // Other build kinds use the delta, and fall back to a full build when Eclipse has no delta
        // to give.
        if (kind == FULL_BUILD) {
            fullBuild(monitor);
        } else {
            IResourceDelta delta = getDelta(getProject());
            if (delta == null) {
                fullBuild(monitor);
            } else {
                incrementalBuild(delta, monitor);
            }
        }
        // Null asks Eclipse for no other projects' deltas on the next build.
        return null;
    }

    private void incrementalBuild(IResourceDelta delta, IProgressMonitor monitor) throws CoreException {
        IProject project = getProject();
        IJavaProject jp = JavaCore.create(project);

        // getOutputLocation is workspace-relative, such as /p/bin; dropping its first segment
        // leaves bin, which is appended to the project's file-system location, giving for example
        // /ws/p/bin.
        String output = project.getLocation().append(
                jp.getOutputLocation().removeFirstSegments(1)).toOSString();

        // project classpath, passed on to the visitors
        String classpath = JascoDtPlugin.getProjectClasspathString(jp);

        // apply build visitor
        delta.accept(new AspectBuildVisitor(output, classpath));
        // Each visitor walks the delta separately, in this fixed order, and handles only its own
        // file extension.
        delta.accept(new ConnectorBuildVisitor(output, classpath));
        delta.accept(new TraversalConnectorBuildVisitor(output, classpath));
        delta.accept(new RefiningClassBuildVisitor(output, classpath));
    }

    private void fullBuild(IProgressMonitor monitor) throws CoreException {
        IProject project = getProject();
        IJavaProject jp = JavaCore.create(project);

        String output = project.getLocation().append(
                jp.getOutputLocation().removeFirstSegments(1)).toOSString();

        // project classpath, passed on to the visitors
        String classpath = JascoDtPlugin.getProjectClasspathString(jp);

        // project.accept visits every resource of the project; each visitor prunes the output
        // folder itself.
        project.accept(new AspectBuildVisitor(output, classpath));
        project.accept(new ConnectorBuildVisitor(output, classpath));
        project.accept(new TraversalConnectorBuildVisitor(output, classpath));
        project.accept(new RefiningClassBuildVisitor(output, classpath));
    }
}
