/*
 * Checks that each source type opens in the JAsCo editor registered for it, that the hook keyword
 * gets the keyword colour, and what the outline page shows and does. open creates the project on
 * first use and shows the outline view before opening, so that the editor's outline page is built.
 * tree renders that page as a string for comparison. Editors are closed without saving after each
 * test.
 */
package ui.jasco.tests;

import static org.junit.Assert.*;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.jface.action.*;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.*;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.*;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.junit.After;
import org.junit.Test;

import ui.jasco.editors.aspecteditor.JascoAspectEditor;
import ui.jasco.editors.connectoreditor.JascoConnectorEditor;
import ui.jasco.editors.refiningclasseditor.JascoRefiningClassEditor;

/** The editors plugin.xml opens, their colouring and their outline pages. */
public class EditorsAndOutlinesTest {

	/**
	 * The members are not in kind order, so the default outline and the source-order outline
	 * differ.
	 */
	static final String ASPECT = "package p;\n\nclass Logger {\n\tvoid log() {}\n\thook Trace {\n\t\tafter returning(Object r) {}\n"
			+ "\t\tvoid show() {}\n\t\tTrace(method(..args)) {\n\t\t\texecution(method);\n\t\t}\n\t\tbefore() {}\n\t\tint calls;\n"
			+ "\t}\n\tpublic int count;\n}\n";
	static IProject project;
	IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

	JavaEditor open(String path, String text, Class<?> type) throws Exception {
		if (project == null)
			project = TestProjects.createJavaProject("editors").getProject();
		page.showView(IPageLayout.ID_OUTLINE);
		IEditorPart editor = IDE.openEditor(page, TestProjects.write(project, path, text));
		// Compares the exact class, so a subclass or another editor fails the test.
		assertEquals(type, editor.getClass());
		return (JavaEditor) editor;
	}

	static Object colour(JavaEditor editor, String word) {
		// Only the first occurrence counts, for example "class" in "class Logger".
		int offset = editor.getViewer().getDocument().get().indexOf(word);
		return editor.getViewer().getTextWidget().getStyleRangeAtOffset(offset).foreground;
	}

	/** The outline as "label[children], ...": every node has its icon. */
	static String tree(TreeItem[] items) {
		String s = "";
		for (TreeItem item : items) {
			// A node without an icon fails the test, with its label as the message.
			assertNotNull(item.getText(), item.getImage());
			s += (s.isEmpty() ? "" : ", ") + item.getText() + (item.getItemCount() > 0 ? "[" + tree(item.getItems()) + "]" : "");
		}
		return s;
	}

	static String tree(JavaEditor editor) {
		return tree(((Tree) editor.getAdapter(IContentOutlinePage.class).getControl()).getItems());
	}

	static void run(IContributionManager menu, String label) {
		// Descends into sub-menus and runs every action with the label, not only the first.
		for (IContributionItem item : menu.getItems())
			if (item instanceof IContributionManager sub)
				run(sub, label);
			else if (item instanceof ActionContributionItem action && action.getAction().getText().equals(label))
				action.getAction().run();
	}

	@After
	public void closeEditors() {
		page.closeAllEditors(false);
	}

	@Test
	public void aspectIsColouredAndItsOutlineSortsSelectsAndFollowsSaves() throws Exception {
		JavaEditor editor = open("src/p/Logger.asp", ASPECT, JascoAspectEditor.class);
		// "hook" gets the same colour as the keyword "class", but the hook name Trace does not.
		assertEquals(colour(editor, "class"), colour(editor, "hook"));
		assertNotEquals(colour(editor, "class"), colour(editor, "Trace"));
		// By default, top-level nodes are grouped as field, method, hook. Inside the hook the
		// order is field, constructor, advices (before, then after returning), method.
		assertEquals("Logger[count : int, log(), Trace[calls : int, Trace(), before(), after returning(), show()]]", tree(editor));
		IContentOutlinePage outline = editor.getAdapter(IContentOutlinePage.class);
		// Logger's first child is the field count.
		outline.setSelection(new StructuredSelection(((Tree) outline.getControl()).getItem(0).getItem(0).getData()));
		ITextSelection selection = (ITextSelection) editor.getSelectionProvider().getSelection();
		// The selection covers only the name.
		assertEquals(ASPECT.indexOf("count"), selection.getOffset());
		assertEquals("count", selection.getText());

		IActionBars bars = ((IPageBookViewPage) outline).getSite().getActionBars();
		// Occurrence switches the outline to source order, as the next expected string shows.
		run(bars.getMenuManager(), "Occurrence");
		String occurrence = "Logger[log(), Trace[after returning(), show(), Trace(), before(), calls : int], count : int]";
		assertEquals(occurrence, tree(editor));
		// The file is changed on disk rather than in the editor. After Refresh, the outline shows
		// print() and keeps the source order.
		TestProjects.write(project, "src/p/Logger.asp", ASPECT.replace("log()", "print()"));
		run(bars.getToolBarManager(), "Refresh");
		assertEquals(occurrence.replace("log", "print"), tree(editor));
		// After the save, the outline reflects the saved document, which has no package line.
		editor.getViewer().getDocument().set("class Logger {\n\tvoid trace() {}\n\thook H {\n\t\tH(method(..args)) {\n\t\t\texecution(method);\n\t\t}\n\t}\n}\n");
		editor.doSave(null);
		assertEquals("Logger[trace(), H[H()]]", tree(editor));
	}

	/** Selects the outline node at path (child indexes) and returns the editor's selected line, from 1. */
	static int selectedLine(JavaEditor editor, int... path) {
		IContentOutlinePage outline = editor.getAdapter(IContentOutlinePage.class);
		TreeItem item = ((Tree) outline.getControl()).getItem(path[0]);
		for (int i = 1; i < path.length; i++)
			item = item.getItem(path[i]);
		outline.setSelection(new StructuredSelection(item.getData()));
		// Selection lines count from 0, hence the +1.
		return ((ITextSelection) editor.getSelectionProvider().getSelection()).getStartLine() + 1;
	}

	@Test
	public void outlineSelectsTheNameWhereTheNodeBegins() throws Exception {
		String hook = "\thook First {\n\t\tFirst(m(..x)) {\n\t\t\texecution(m);\n\t\t}\n\t\tbefore() {\n\t\t\ta++;\n\t\t}\n\t}\n";
		JavaEditor editor = open("src/p/Two.asp", "package p;\n\nclass Two {\n\tint a;\n\n" + hook + "\n"
				+ hook.replace("First", "Second").replace("++", "--") + "}\n", JascoAspectEditor.class);
		assertEquals("Two[a : int, First[First(), before()], Second[Second(), before()]]", tree(editor));
		assertEquals(4, selectedLine(editor, 0, 0));
		assertEquals(19, selectedLine(editor, 0, 2, 1));
	}

	@Test
	public void connectorOutlineShowsHookInstancesAndTraversalConnectorsOpen() throws Exception {
		String con = "connector C {\n\tp.Logger.Trace hook0 = new p.Logger.Trace(* *.*(*));\n\thook0.before();\n}\n";
		// The invocation hook0.before() produces no node; only the hook instance does.
		assertEquals("C[hook0 : p.Logger.Trace]", tree(open("src/p/C.con", con, JascoConnectorEditor.class)));
		// A .trv file also opens in the connector editor, even when its text is a plain connector.
		open("src/p/T.trv", con, JascoConnectorEditor.class);
	}

	@Test
	public void unparsableFileHasEmptyOutlineAndRefiningClassNone() throws Exception {
		Display display = Display.getCurrent();
		String[] dialog = { null };
		// If opening showed a modal dialog, this timer runs inside that dialog's loop, records its
		// title and closes it, so the test fails instead of hanging.
		Runnable closer = () -> {
			for (Shell shell : display.getShells())
				if (shell.getData() instanceof Dialog) {
					dialog[0] = shell.getText();
					shell.close();
				}
		};
		display.timerExec(3000, closer);
		JavaEditor editor = open("src/p/Broken.asp", "class Broken {\n\tint x\n}\n", JascoAspectEditor.class);
		// A delay of -1 cancels the pending timer.
		display.timerExec(-1, closer);
		assertNull(dialog[0]);
		// A missing semicolon makes the file unparsable, which leaves the outline empty.
		assertEquals("", tree(editor));

		editor = open("src/p/Shop.ref", "package p;\n\nclass Shop {\n}\n", JascoRefiningClassEditor.class);
		assertNotEquals(colour(editor, "class"), colour(editor, "Shop"));
		PageBookView view = (PageBookView) page.findView(IPageLayout.ID_OUTLINE);
		// The outline view still shows its default page, so the refining class editor provides no
		// outline page.
		assertSame(view.getDefaultPage(), view.getCurrentPage());
	}
}
