/*
 * Exercises the traversal connector wizard, the preference page and the code generator through the
 * real workbench UI. Dialogs open without blocking and are driven by setting widget values and
 * firing selection events on buttons and combos, so each test reads like a user session. All tests
 * share one lazily built project holding the nature, two classes, a generated aspect and a
 * generated strategy. After each test, its open dialogs and editors are closed.
 */
package ui.jasco.tests;

import static org.junit.Assert.*;

import jasco.options.Options;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.*;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.After;
import org.junit.Test;

import ui.jasco.core.JascoDtPlugin;
import ui.jasco.editors.connectoreditor.JascoConnectorEditor;
import ui.jasco.util.Aspect;
import ui.jasco.util.JascoCodeGenerator;

/** The traversal connector wizard, the preference page, and the generator's aspect and strategy. */
public class WizardAndPreferencesTest {

	/**
	 * Static, so the fixture outlives JUnit's new instance per test and is built at most once, on
	 * the first call of project().
	 */
	private static IProject project;
	/**
	 * Every dialog this test opened; close shuts any still showing.
	 */
	private final List<Window> dialogs = new ArrayList<>();

	/** With the nature, p.Shop, p.Item, and the generated aspect p.Logger and strategy p.MyStrategy. */
	private static IProject project() throws Exception {
		if (project == null) {
			IJavaProject javaProject = TestProjects.createJavaProject("wizard");
			project = javaProject.getProject();
			TestProjects.toggleNature(javaProject);
			TestProjects.write(project, "src/p/Shop.java", "package p;\npublic class Shop { Item item; }\n");
			TestProjects.write(project, "src/p/Item.java", "package p;\npublic class Item {}\n");
			// The generated aspect must yield the hook p.Logger.Trace, which the wizard tests
			// expect as the only hook on offer.
			TestProjects.write(project, "src/p/Logger.asp", JascoCodeGenerator
					.createAspect(new Aspect("Logger", "p", "Trace", true, false, false, false, true, false, false)));
			TestProjects.write(project, "src/p/MyStrategy.java", JascoCodeGenerator.createCombinationStrategy("p", "MyStrategy", 2));
		}
		return project;
	}

	@After
	public void close() {
		for (Window dialog : dialogs)
			if (dialog.getShell() != null)
				dialog.close();
		// Editors opened by the wizard are closed without saving, so the next test starts with
		// none.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
	}

	@Test
	public void generatedAspectAndStrategyCompile() throws Exception {
		TestProjects.write(project(), "src/p/D.con",
				"package p;\n\nconnector D {\n\t" + JascoCodeGenerator.createDefaultHook("p.Logger.Trace", "h") + "\n}\n");
		project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		TestProjects.waitForBuild();
		assertEquals(0, TestProjects.problems(project).length);
		// Checked on the file system through getLocation rather than through the workspace tree.
		assertTrue(project.getFile("bin/p/Logger$Trace.class").getLocation().toFile().exists());
	}

	@Test
	public void wizardWritesOpensAndBuildsTraversalConnector() throws Exception {
		WizardDialog dialog = openWizard(JavaCore.create(project().getFolder("src/p")));
		// A name that starts with a digit is not a Java identifier, so Finish stays disabled and
		// the page shows this message.
		name(dialog).setText("1st");
		assertFalse(finishButton(dialog).isEnabled());
		assertEquals("The current file name is not a valid identifier.", dialog.getCurrentPage().getErrorMessage());
		name(dialog).setText("Walk");

		Control page = next(dialog);
		// Indexes follow creation order. These values appear as from p.Shop to p.Item and as
		// visiting p.Item in the expected file.
		List<Text> types = TestProjects.controls(page, Text.class);
		types.get(0).setText("p.Shop");
		types.get(1).setText("p.Item");
		types.get(2).setText("p.Item");
		// Only the hook from the generated aspect is offered.
		assertArrayEquals(new String[] { "p.Logger.Trace" }, TestProjects.controls(page, Combo.class).get(0).getItems());
		press(button(page, "Add Hook"));
		page = next(dialog);
		press(button(page, "Add"));
		// The two Adds, the second one after picking after, produce the calls hook0.before() and
		// hook0.after() in the expected file.
		select(TestProjects.controls(page, Combo.class).get(1), "after");
		press(button(page, "Add"));
		page = next(dialog);
		Button tick = button(page, "Add Combination Strategy");
		// setSelection fires no event, so press runs the checkbox's listener as well.
		tick.setSelection(true);
		press(tick);
		select(TestProjects.controls(page, Combo.class).get(0), "p.MyStrategy");
		press(button(page, "Add"));

		IFile file = finish(dialog, "src/p/Walk.trv");
		assertEquals("package p;\n\ntraversalconnector Walk(\"from p.Shop to p.Item\") {\n\t\n"
				+ "\tp.Logger.Trace hook0 = new p.Logger.Trace(visiting p.Item);\n\t\n"
				+ "\thook0.before();\n\thook0.after();\n\t\n\taddCombinationStrategy(new p.MyStrategy(hook0));\n}\n",
				new String(file.getContents().readAllBytes()));
		IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		assertTrue(editor instanceof JascoConnectorEditor);
		assertEquals(new FileEditorInput(file), editor.getEditorInput());
		assertEquals(0, TestProjects.problems(project).length);

		// A connector in the src root has no package, so its header reads "package ;", and it must
		// still build without problems.
		dialog = openWizard(JavaCore.create(project.getFolder("src")));
		name(dialog).setText("Root");
		file = finish(dialog, "src/Root.trv");
		assertTrue(new String(file.getContents().readAllBytes()).startsWith("package ;\n"));
		assertEquals(0, TestProjects.problems(project).length);
	}

	/** Nothing selected, then the container changed to another project, one without hooks or strategies. */
	@Test
	public void wizardFollowsTheContainerItIsGiven() throws Exception {
		project();
		TestProjects.createJavaProject("plain");
		// Nothing is selected, so the container field is filled in by hand.
		WizardDialog dialog = openWizard();
		TestProjects.controls(dialog.getCurrentPage().getControl(), Text.class).get(0).setText("wizard/src/p");
		name(dialog).setText("Bare");
		Control page = next(dialog);
		assertArrayEquals(new String[] { "p.Logger.Trace" }, TestProjects.controls(page, Combo.class).get(0).getItems());
		// Going back and naming a project without the aspect must refresh the hook list, leaving
		// it empty.
		press(button(dialog.getShell(), IDialogConstants.BACK_LABEL));
		TestProjects.controls(dialog.getCurrentPage().getControl(), Text.class).get(0).setText("plain/src");
		page = next(dialog);
		assertEquals(0, TestProjects.controls(page, Combo.class).get(0).getItemCount());
		// With no hook chosen, Add Hook adds no row.
		press(button(page, "Add Hook"));
		assertEquals(0, TestProjects.controls(page, Table.class).get(0).getItemCount());
		// The next page is passed over untouched.
		next(dialog);
		page = next(dialog);
		Button tick = button(page, "Add Combination Strategy");
		tick.setSelection(true);
		// Ticking the box when plain has no strategy must not add an addCombinationStrategy call.
		press(tick);
		// The leading slash makes finish look the file up from the workspace root, since the file
		// lies in plain and not in the shared project.
		String text = new String(finish(dialog, "/plain/src/Bare.trv").getContents().readAllBytes());
		assertTrue(text, text.startsWith("package ;\n\ntraversalconnector Bare(") && !text.contains("addCombinationStrategy"));
	}

	@Test
	public void preferencePageStoresTargetAndRestoresDefault() {
		Shell shell = openPreferences();
		assertTrue(radio(shell, "5.0").getSelection());
		// Radio buttons changed in code do not clear each other, so both are set by hand before
		// the event is fired.
		radio(shell, "5.0").setSelection(false);
		radio(shell, "1.4").setSelection(true);
		press(radio(shell, "1.4"));
		// The default button is the dialog's OK, which stores the choice.
		press(shell.getDefaultButton());
		assertEquals("1.4", JascoDtPlugin.getInstance().getPreferenceStore().getString("jasco.targetvm"));
		assertEquals("1.4", Options.getTarget());

		shell = openPreferences();
		assertTrue(radio(shell, "1.4").getSelection() && !radio(shell, "5.0").getSelection());
		press(button(shell, "Restore &Defaults"));
		assertTrue(radio(shell, "5.0").getSelection() && !radio(shell, "1.4").getSelection());
		press(shell.getDefaultButton());
		// The 5.0 button stores the target 1.5, while 1.4 stores 1.4.
		assertEquals("1.5", Options.getTarget());
	}

	/** Opens the wizard as File > New does, on the selected element. */
	private WizardDialog openWizard(Object... selected) throws Exception {
		IWorkbenchWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry()
				.findWizard("ui.jasco.wizards.traversalconnectorwizard.NewTraversalConnectorWizard").createWizard();
		// init must run before the dialog creates the wizard's pages.
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(selected));
		return open(new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard));
	}

	private Shell openPreferences() {
		return open(PreferencesUtil.createPreferenceDialogOn(null, "ui.jasco.preferences.JascoPreferencePage", null, null)).getShell();
	}

	private <T extends Window> T open(T dialog) {
		dialogs.add(dialog);
		// Set to non-blocking, so open returns and the test can drive the dialog. Registering the
		// dialog lets close tear it down after the test.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	private static Control next(WizardDialog dialog) {
		press(button(dialog.getShell(), IDialogConstants.NEXT_LABEL));
		// Returns the control of the page now showing, after Next has moved on.
		return dialog.getCurrentPage().getControl();
	}

	private static IFile finish(WizardDialog dialog, String path) {
		press(finishButton(dialog));
		TestProjects.waitForBuild();
		// Paths without a leading slash are relative to the shared project.
		return path.startsWith("/") ? project.getWorkspace().getRoot().getFile(new Path(path)) : project.getFile(path);
	}

	private static Text name(WizardDialog dialog) {
		List<Text> texts = TestProjects.controls(dialog.getCurrentPage().getControl(), Text.class);
		// The file name field is taken to be the last text field on the page.
		return texts.get(texts.size() - 1);
	}

	private static Button finishButton(WizardDialog dialog) {
		return button(dialog.getShell(), IDialogConstants.FINISH_LABEL);
	}

	private static Button button(Control root, String text) {
		for (Button button : TestProjects.controls(root, Button.class))
			if (button.getText().equals(text))
				return button;
		throw new AssertionError("no button " + text);
	}

	private static Button radio(Shell shell, String version) {
		return button(shell, "Java 2 Platform SE v" + version);
	}

	/** A listener's exception fails the test instead of going to the workbench's log. */
	private static void press(Button button) {
		// A user cannot click a disabled button, so pressing one fails the test instead of firing.
		assertTrue(button.getText() + " is enabled", button.isEnabled());
		Display display = button.getDisplay();
		Consumer<RuntimeException> handler = display.getRuntimeExceptionHandler();
		// Rethrowing from the handler lets the exception leave notifyListeners. The previous
		// handler is put back in finally.
		display.setRuntimeExceptionHandler(e -> { throw e; });
		try {
			button.notifyListeners(SWT.Selection, new Event());
		} finally {
			display.setRuntimeExceptionHandler(handler);
		}
	}

	private static void select(Combo combo, String item) {
		// Selecting in code fires no event, so the combo's selection listeners are notified by
		// hand.
		combo.select(combo.indexOf(item));
		combo.notifyListeners(SWT.Selection, new Event());
	}
}
