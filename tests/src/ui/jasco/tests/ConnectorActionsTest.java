/*
 * Drives the connector editor's JAsCo menu actions against a small Java project and checks the
 * connector text they leave behind. Each test opens C.con, freshly written from CON, with a caret
 * or selection, registers dialog answers with answer, then runs the menu action found by action.
 * The dialogs the action opens are handled by timer callbacks that SWT runs inside the dialog's
 * event loop. Answers record what they saw in seen, and stopped, set in close, ends every polling
 * timer when a test is over.
 */
package ui.jasco.tests;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.*;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredItemsSelectionDialog;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.*;

import ui.jasco.util.MethodSelectionDialog;

/** The connector editor's JAsCo menu actions, their dialogs answered from a timer. */
public class ConnectorActionsTest {

	/**
	 * Tests take their selection offsets from indexOf of "here", "p.Shop" and "p.Empty" in this
	 * text, and their expected results are this text with one replacement.
	 */
	static final String CON = "connector C {\n\tp.A.H h = new p.A.H(p.Shop here p.Empty);\n}\n";
	static final String BUY = "void p.Shop.buy(int)";
	static IProject project;
	boolean stopped;
	final List<String> seen = new ArrayList<>();

	@BeforeClass
	public static void build() throws Exception {
		project = TestProjects.createJavaProject("actions").getProject();
		// Empty declares no method of its own, only a field holding a lambda, and the last test
		// expects the introspector to report that it has no methods to show.
		TestProjects.write(project, "src/p/Empty.java", "package p;\npublic class Empty {\n\tRunnable r = () -> {};\n}\n");
		TestProjects.write(project, "src/p/Shop.java", "package p;\npublic class Shop {\n\tpublic void buy(int n) {}\n"
				+ "\tpublic String name() { return null; }\n\tint count() { return 0; }\n}\n");
	}

	@After
	public void close() {
		stopped = true;
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
	}

	@Test
	public void joinpointLookupInsertsSignatureAtCaret() throws Exception {
		ITextEditor editor = open(CON.indexOf("here"), 0);
		// The pattern is typed only on the first poll that finds it empty. pick then keeps
		// returning false, so polling goes on until the search has listed Shop.
		answer(FilteredItemsSelectionDialog.class, shell -> {
			Text pattern = TestProjects.controls(shell, Text.class).get(0);
			if (pattern.getText().isEmpty())
				pattern.setText("Shop");
			return pick(shell, "Shop");
		});
		answer(MethodSelectionDialog.class, shell -> pick(shell, "void  buy( int )"));
		action(editor, "Joinpoint Lookup").run();
		// With a zero-length selection nothing is replaced: the signature lands at the caret, just
		// before "here".
		assertEquals(CON.replace("here", BUY + "here"), text(editor));
	}

	@Test
	public void introspectorReplacesSelectedTypeWithChosenMethod() throws Exception {
		ITextEditor editor = open(CON.indexOf("here"), 4);
		// "here" names no type, so the action shows a message and leaves the text as it was.
		answer(MessageDialog.class, this::message);
		action(editor, "Introspector").run();
		assertEquals(CON, text(editor));

		editor.selectAndReveal(CON.indexOf("p.Shop"), 6);
		answer(MethodSelectionDialog.class, shell -> {
			Table methods = TestProjects.controls(shell, Table.class).get(0);
			// Waits until all three methods of Shop are listed, so that seen records the full
			// list.
			if (methods.getItemCount() < 3)
				return false;
			for (TableItem item : methods.getItems())
				seen.add(item.getText());
			return pick(shell, "void  buy( int )");
		});
		action(editor, "Introspector").run();
		// The message from the first run comes first, then the table rows in the order the dialog
		// shows them.
		assertEquals(Arrays.asList("\"here\" is not a type of this project.", "String  name( )  - Shop",
				"int  count( )  - Shop", "void  buy( int )  - Shop"), seen);
		assertEquals(CON.replace("p.Shop", BUY), text(editor));
	}

	@Test
	public void typeWithOnlySyntheticMethodsShowsNoMethods() throws Exception {
		ITextEditor editor = open(CON.indexOf("p.Empty"), 7);
		answer(MessageDialog.class, this::message);
		action(editor, "Introspector").run();
		assertEquals(Arrays.asList("No methods could be displayed"), seen);
		assertEquals(CON, text(editor));
	}

	static ITextEditor open(int offset, int length) throws Exception {
		ITextEditor editor = (ITextEditor) IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage(), TestProjects.write(project, "src/p/C.con", CON));
		editor.selectAndReveal(offset, length);
		return editor;
	}

	static String text(ITextEditor editor) {
		return editor.getDocumentProvider().getDocument(editor.getEditorInput()).get();
	}

	/** The entry of the JAsCo menu that the editor's contributor put in the window's menu bar. */
	static IAction action(ITextEditor editor, String text) throws Exception {
		for (IContributionItem item : ((WorkbenchWindow) editor.getSite().getWorkbenchWindow()).getMenuBarManager().getItems()) {
			// The editor contributor's items come wrapped, so the wrapper is opened before the
			// menu text is compared. Every entry of the JAsCo menu is then cast to
			// ActionContributionItem.
			if (item instanceof SubContributionItem)
				item = ((SubContributionItem) item).getInnerItem();
			if (item instanceof MenuManager && "JAsCo".equals(((MenuManager) item).getMenuText()))
				for (IContributionItem entry : ((MenuManager) item).getItems())
					if (((ActionContributionItem) entry).getAction().getText().equals(text))
						return ((ActionContributionItem) entry).getAction();
		}
		throw new AssertionError("no JAsCo menu entry " + text);
	}

	/** Every 100 ms till the test ends, gives step the shells of dialogs of the type (null: all) till it is done. */
	void answer(Class<?> type, Predicate<Shell> step) {
		Display display = Display.getCurrent();
		// The runnable reschedules itself, so it is held in an array that the lambda can read.
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			for (Shell shell : display.getShells())
				if ((type == null || type.isInstance(shell.getData())) && shell.isVisible() && step.test(shell))
					return;
			if (!stopped)
				display.timerExec(100, poll[0]);
		};
		display.timerExec(100, poll[0]);
	}

	/** After a minute, cancels every dialog left open, so that a failing test doesn't hang. */
	@Before
	public void guard() {
		// The step always returns false, so this answer polls for the whole test. After 60000 ms
		// it closes every shell except the workbench window's.
		long end = System.currentTimeMillis() + 60000;
		Shell main = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		answer(null, shell -> {
			if (System.currentTimeMillis() > end && shell != main)
				shell.close();
			return false;
		});
	}

	/** Notes a message dialog's text and closes it. */
	boolean message(Shell shell) {
		String text = "";
		// Joins the texts of all labels in the dialog into one entry of seen.
		for (Label label : TestProjects.controls(shell, Label.class))
			text += label.getText();
		seen.add(text);
		shell.close();
		return true;
	}

	/** Selects the first list's item that starts with prefix and presses OK; false if there is none yet. */
	static boolean pick(Shell shell, String prefix) {
		Table table = TestProjects.controls(shell, Table.class).get(0);
		for (int i = 0; i < table.getItemCount(); i++)
			if (table.getItem(i).getText().startsWith(prefix)) {
				table.setSelection(i);
				// The Selection event lets the dialog take up the chosen row before the default
				// (OK) button is pressed in the same way.
				table.notifyListeners(SWT.Selection, new Event());
				shell.getDefaultButton().notifyListeners(SWT.Selection, new Event());
				return true;
			}
		// Returning false keeps the answer polling, for example while the list is still filling.
		return false;
	}
}
