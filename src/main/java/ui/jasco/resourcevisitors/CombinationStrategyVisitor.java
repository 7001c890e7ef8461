package ui.jasco.resourcevisitors;

import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;

/**
 * Collects the fully qualified names of the classes in the Java sources of a project that
 * implement jasco.runtime.connector.CombinationStrategy, directly or through their supertypes.
 */
public class CombinationStrategyVisitor implements IResourceVisitor {

	private static String STRATEGY = "jasco.runtime.connector.CombinationStrategy";

	private Vector results = new Vector();

	public boolean visit(IResource resource) throws CoreException {
		IJavaElement element = JavaCore.create(resource);
		// Only compilation units on the project's classpath count, so sources outside the source
		// folders are skipped.
		if (element instanceof ICompilationUnit && element.getJavaProject().isOnClasspath(element)) {
			IType[] types = ((ICompilationUnit) element).getTypes();
			for (int i = 0; i < types.length; i++) {
				// The whole supertype hierarchy is searched, so an interface inherited through a
				// superclass also counts. null means no progress monitor.
				IType[] interfaces = types[i].newSupertypeHierarchy(null).getAllSuperInterfaces(types[i]);
				for (int j = 0; j < interfaces.length; j++)
					if (interfaces[j].getFullyQualifiedName().equals(STRATEGY)) {
						results.add(types[i].getFullyQualifiedName());
						// Stop at the first match, so each type is added only once.
						break;
					}
			}
		}
		// Always true, so the visit goes on into every folder.
		return true;
	}

	/**
	 * @return the combination strategies found, as Strings
	 */
	public Vector getResults() {
		return results;
	}
}
