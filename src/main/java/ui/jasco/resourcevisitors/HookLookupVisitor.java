package ui.jasco.resourcevisitors;

import jasco.options.JAsCoStopException;
import jasco.options.Options;
import jasco.tools.aspectparser.AspectParser;
import jasco.tools.aspectparser.PAspect;
import jasco.tools.aspectparser.PCutpoints;
import jasco.tools.jascoparser.JascoParserTokenManager;
import jasco.tools.jascoparser.JavaCharStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;

/**
 * Collects the hooks of the aspects (.asp files) of a project as "package.Aspect.Hook". Derived
 * resources, such as the copies in the output folder, are skipped, and so are files that do not
 * parse.
 */
public class HookLookupVisitor implements IResourceVisitor {

	private Vector results = new Vector();

	public boolean visit(IResource resource) {
		// Returning false also skips everything inside a derived folder.
		if (resource.isDerived())
			return false;
		// Other resources are passed over, but true still lets the visit enter folders.
		if (resource.getType() != IResource.FILE || !"asp".equals(resource.getFileExtension()))
			return true;
		String location = resource.getLocation().toOSString();
		try {
			FileInputStream fis = new FileInputStream(location);
			// The stream counts lines and columns from 1.
			AspectParser parser = new AspectParser(new JascoParserTokenManager(new JavaCharStream(fis, 1, 1)), location);
			// the global exit flag is switched off only for the parse
			boolean systemExitAllowed = Options.systemExitAllowed();
			Options.setSystemExitAllowed(false);
			try {
				parser.start();
			} finally {
				// The flag is restored and the stream closed even when the parse throws.
				Options.setSystemExitAllowed(systemExitAllowed);
				fis.close();
			}
			PAspect paspect = parser.getParsedAspect();
			String aspect = paspect.getAspectName();
			// An aspect in the default package is named without a leading dot, e.g. "Log.h" and
			// not ".Log.h".
			if (!paspect.getPackageName().equals(""))
				aspect = paspect.getPackageName() + "." + aspect;
			PCutpoints cutpoints = paspect.getCutpoints();
			for (int i = 0; i < cutpoints.getCutpointsSize(); i++)
				results.add(aspect + "." + cutpoints.getCutpoint(i).getCutpointName());
		} catch (IOException e) {
			// A file that cannot be read or parsed adds no hooks, and the visit goes on.
			e.printStackTrace();
		} catch (JAsCoStopException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * @return the hooks found, as Strings
	 */
	public Vector getResults() {
		return results;
	}
}
