package ui.jasco.builders;

import jasco.util.javacompiler.CompileError;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;

import ui.jasco.core.JascoDtPlugin;
import ui.jasco.errorhandling.ErrorHandler;

/**
 * Base for the per-extension visitors. The same build() serves full builds as a resource visitor
 * and incremental builds as a delta visitor, which passes on the changed resource. A true result
 * lets the walk enter children.
 */
public abstract class JascoBuildVisitor implements IResourceVisitor, IResourceDeltaVisitor {

    public boolean visit(IResource resource) throws CoreException {
        return build(resource);
    }

    public boolean visit(IResourceDelta delta) throws CoreException {
        return build(delta.getResource());
    }

    protected abstract boolean build(IResource resource);

    protected void removeProblemMarkers(IFile file) {
        try {
            // DEPTH_ONE on a file covers only that file. The true flag also removes markers whose
            // type is a subtype of PROBLEM.
            file.deleteMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ONE);
        } catch (CoreException e) {
            ErrorHandler.printException(e);
        }
    }

    protected void setMarker(IFile file, CompileError error) {
        try {
            error = extractError(error);
            String errorstring = getError(error);
            // Messages containing "Note" get no marker. Every other message is marked as an error
            // on the line from extractError, so a number after "//" overrides the reported one.
            if (errorstring.indexOf("Note") == -1) {
                IMarker marker = file.createMarker(IMarker.PROBLEM);
                marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
                marker.setAttribute(IMarker.LINE_NUMBER, error.getLineNumber());
                marker.setAttribute(IMarker.MESSAGE, errorstring);
            }
        } catch (CoreException e) {
            ErrorHandler.printException(e);
        }
    }

    /**
     * Joins a multi-line compiler message into one line. For "A.asp:3: x\n  y = z;\n    ^" only
     * "A.asp:3: x" is kept, because the last two lines are dropped when the last one has a caret.
     * Tabs and other whitespace become plain spaces.
     */
    private String getError(CompileError error) {
        String result = "";
        String errorstring = error.getErrorString();
        BufferedReader reader = new BufferedReader(new StringReader(errorstring));
        Vector lines = new Vector();
        String[] errors = new String[1];
        boolean continuereading = true;
        try {
            while (continuereading) {
                String line = reader.readLine();
                if (line != null)
                    lines.add(line);
                else
                    continuereading = false;
            }
            errors = new String[lines.size()];

            for (int i = 0; i < lines.size(); i++) {
                errors[i] = (String) lines.elementAt(i);
            }
        }
        catch (Exception e) {
            ErrorHandler.printException(e);
        }

        // a trailing caret line and the source line above it are left out
        int length = errors.length;
        if (errors[length - 1].indexOf('^') != -1)
            for (int i = 0; i < length - 2; i++)
                result += " " + errors[i];
        else
            for (int i = 0; i < length; i++)
                result += " " + errors[i];

        // The joined text always starts with the space put before the first line, so leading
        // spaces are stripped here.
        while (result.charAt(0) == ' ')
            result = result.substring(1);

        char[] errorchar = result.toCharArray();
        for (int i = 0; i < errorchar.length; i++)
            if (Character.isWhitespace(errorchar[i]))
                errorchar[i] = ' ';

        return new String(errorchar);
    }

    /**
     * Checks whether the error string carries the real line number after a "//"
     * and, if so, returns a new CompileError with that line number and without
     * the number in its message.
     *
     * @param error (error from within the file)
     */
    private CompileError extractError(CompileError error) {
        String errorstring = error.getErrorString();

        // The last "//" wins when the text from it up to the next separator is a number. With
        // "\n" as separator, "bad //12\nsrc" yields line 12 and the message "bad \nsrc". Any
        // other "//", such as one in a quoted "http://x" at the end, leaves the error as it is.
        int documentationindex = errorstring.lastIndexOf("//");
        int restindex = errorstring.indexOf(JascoDtPlugin.LINE_SEPARATOR, documentationindex + 2);
        if (documentationindex != -1 && restindex != -1
                && errorstring.substring(documentationindex + 2, restindex).matches("[0-9]+")) {
            int reallinenumber = Integer.parseInt(errorstring.substring(documentationindex + 2, restindex));
            String realerror = errorstring.substring(0, documentationindex) + JascoDtPlugin.LINE_SEPARATOR + errorstring.substring(restindex + 1);

            return new CompileError(error.getSourceName(), reallinenumber, realerror);
        } else return error;
    }

}
