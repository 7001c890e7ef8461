/*
 * Builds the outline tree for a connector file open in the editor by parsing it with the JAsCo
 * connector parser and showing the result in a tree viewer. setInput and refresh parse the file
 * and hand the resulting root to the viewer. createControl builds the viewer and feeds it whatever
 * root was already parsed, so either order of setInput and createControl ends with the viewer
 * showing the current root. Parsing temporarily replaces the global Options class loader and exit
 * setting, and puts both back afterwards.
 */
package ui.jasco.outline.connectoroutline;

import jasco.Jasco;
import jasco.options.JAsCoStopException;
import jasco.options.Options;
import jasco.tools.connectorparser.ConnectorParser;
import jasco.tools.connectorparser.PConnector;
import jasco.tools.jascoparser.JascoParserTokenManager;
import jasco.tools.jascoparser.JavaCharStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

import ui.jasco.editors.connectoreditor.JascoConnectorEditor;
import ui.jasco.outline.JascoOutlinePage;
import ui.jasco.outline.connectoroutline.domainmodel.JascoConnectorOutlineRoot;
import ui.jasco.util.ProjectClassLoader;

public class JascoConnectorOutlinePage extends JascoOutlinePage {
    
    /**
     * Parsed tree for the current input; it is null when the file is not a .con file or parsing
     * failed, and the viewer is then given null input.
     */
    private JascoConnectorOutlineRoot root;
    /**
     * Kept as the connector editor type so refresh can read its current input again; the cast in
     * the constructor throws ClassCastException for any other JavaEditor.
     */
    private JascoConnectorEditor editor;
    
    public JascoConnectorOutlinePage(String contextMenuID, JavaEditor editor) {
        super(contextMenuID, editor);
        this.editor = (JascoConnectorEditor)editor;
    }

    @Override
    public void setFocus() {
        // Relies on createControl having created the viewer first.
        treeViewer.getTree().setFocus();
    }

    @Override
    public void createControl(Composite parent) {
        treeViewer = createViewer(parent);
        treeViewer.setInput(this.root);
        // Expands every level so the hooks under the connector are visible without clicking.
        treeViewer.expandAll();
        createSelectionChangedListener();
    }
    
    private TreeViewer createViewer(Composite parent) {
        TreeViewer viewer = new TreeViewer(parent,
                SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        viewer.setContentProvider(new JascoConnectorOutlineContentProvider());
        viewer.setLabelProvider(new JascoConnectorOutlineLabelProvider());
        return viewer;
    }

    @Override
    public void setInput(IEditorInput input) {
        // The cast assumes the editor's input is file based; the file is parsed again on every
        // call, including each refresh.
        this.root = this.getRoot((IFileEditorInput)input);
        // Before createControl there is no viewer yet, so the root is only stored and is applied
        // when the control is created.
        if (this.treeViewer != null) {
            this.treeViewer.setInput(this.root);
            this.treeViewer.expandAll();
        }
    }

    @Override
    public Control getControl() {
        // There is no control until createControl has built the viewer.
        if (treeViewer != null)
            return treeViewer.getControl();
        return null;
    }
    
    private JascoConnectorOutlineRoot getRoot(IFileEditorInput fileEditorInput) {
        FileInputStream inputstream;
        // Options holds a global class loader; it is saved here so the finally block can restore
        // it whatever the outcome.
        ClassLoader oldLoader = Options.getClassLoader();
        try {
            IFile file = fileEditorInput.getFile();
            
            ProjectClassLoader loader = new ProjectClassLoader();
            // Points Options and the JAsCo classpath at the classes of the file's Java project
            // before any parsing happens.
            URL[] urls = loader.extendClassLoader(JavaCore.create(file.getProject()));
            Options.setClassLoader( loader.getLoader() );
            Jasco.addToClassPath(loader.makeClassPath(urls));
            
            String fileExtension = file.getFileExtension();
            // Only the exact, case-sensitive extension con is parsed; any other extension, or
            // none, falls through to returning null.
            if (fileExtension != null && fileExtension.equals("con")) {
                String fileName = file.getLocation().toOSString();
                System.out.println("Connector location : " + fileName);
                inputstream = new FileInputStream(fileName);
                // Line and column counting both start at 1 for the positions the parser reports.
                JavaCharStream javacharstream = new JavaCharStream(inputstream, 1, 1);
                JascoParserTokenManager manager = new JascoParserTokenManager(javacharstream);
                ConnectorParser parser = new ConnectorParser(manager, fileName);
                // keep the parser from exiting the VM on errors
                boolean oldSystemExitOption = Options.systemExitAllowed();
                Options.setSystemExitAllowed(false);
                try {
                    parser.start();
                } finally {
                    // Puts back the caller's exit setting and closes the file, also when the
                    // parser stops.
                    Options.setSystemExitAllowed(oldSystemExitOption);
                    inputstream.close();
                }
                // Reached only when start() returns normally; if the parser stops with
                // JAsCoStopException, control goes to the catch and null is returned.
                PConnector connector = parser.getParsedConnector();
                return new JascoConnectorOutlineRoot(connector);
            }
        } catch (IOException e) {
            // Read or close failures are only printed, and the outline then shows nothing.
            e.printStackTrace();
        } catch (JAsCoStopException e) {
            e.printStackTrace();
        } finally {
            // the caller's class loader is back once the outline is built or the parse stopped
            Options.setClassLoader(oldLoader);
        }
        // Reached for files that are not connectors and after any caught failure.
        return null;
    }

    @Override
    public void refresh() {
        // Parses the file at its disk location, so edits in the editor that are not yet saved do
        // not appear in the outline.
        setInput(editor.getEditorInput());
    }
}
