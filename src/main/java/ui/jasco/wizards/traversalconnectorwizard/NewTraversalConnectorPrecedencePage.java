package ui.jasco.wizards.traversalconnectorwizard;

import org.eclipse.jdt.internal.ui.wizards.dialogfields.IListAdapter;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.ListDialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.Separator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import ui.jasco.util.JascoCodeGenerator;

/**
 * <p>Creates a page where behavior executions are bound to hooks and the order
 * of execution is specified. The traversal of the connector is shown here too.</p>
 * 
 */
public class NewTraversalConnectorPrecedencePage extends WizardPage {

	/** A short description of the wizard. */
	private static String DESCR = "Bind behavior executions to hooks and specify their order of execution";
	/** The wizard's title. */
	private static String TITLE = "New JasCo Traversal Connector";

	/**
	 * The advice kinds, indexed by JascoCodeGenerator.BEFORE to AFTER_RETURNING.
	 */
	private static String[] ADVICES = { "before", "around", "around throwing",
			"around returning", "after", "after throwing", "after returning" };

	/**
	 * The traversal and the hooks may be given before createControl ran; they are kept here and
	 * shown once the controls exist.
	 */
	private String fromType = "";
	private String toType = "";
	/**
	 * Each element's toString must be a declaration whose second word is the instance name, as
	 * Hook's is. update splits on spaces to get it.
	 */
	private Object[] instances = new Object[0];

	private Label traversallabel;
	private Combo instancescombo;
	private Combo advicescombo;
	private ListDialogField executionslist;
	// a null entry leaves a gap between the list buttons
	private String[] executionslistbuttons = new String[]{ "Add", null, "Remove", "Up", "Down"};

	/**
	 * <p>Constructs the wizard page.</p>
	 * 
	 * @param pageName -  the name of this wizard page.
	 */
	public NewTraversalConnectorPrecedencePage(String pageName) {
		super(pageName);
		setTitle(TITLE);
		setDescription(DESCR);
	}

	/**
	 * <p>Creates the visual elements of the page.</p>
	 */
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		// Three columns: combo rows use one column for the label and two for the combo, while the
		// traversal label, separator and list span all three.
		layout.numColumns = 3;
		composite.setLayout(layout);

		traversallabel = new Label(composite, SWT.LEFT);
		GridData labelgd = new GridData(GridData.FILL_HORIZONTAL);
		labelgd.horizontalSpan = 3;
		traversallabel.setLayoutData(labelgd);
		new Separator(SWT.SEPARATOR | SWT.HORIZONTAL).doFillIntoGrid(composite, 3, 20);

		instancescombo = createCombo(composite, "Hook instance:");
		advicescombo = createCombo(composite, "Behavior execution:");
		// The items must stay in JascoCodeGenerator's advice index order, because the selected
		// index is passed to createInvocation as the advice kind.
		advicescombo.setItems(ADVICES);
		// Selects the item whose index equals JascoCodeGenerator.BEFORE.
		advicescombo.select(JascoCodeGenerator.BEFORE);

		executionslist = new ListDialogField(new IListAdapter() {
			// Only Add is handled here: it binds the chosen execution to the chosen hook instance.
			public void customButtonPressed(ListDialogField field, int index) {
				// Every press appends, so the same execution can be added more than once. The
				// list's order is the execution order.
				executionslist.addElement(JascoCodeGenerator.createInvocation(instancescombo.getText(), advicescombo.getSelectionIndex()));
			}
			public void selectionChanged(ListDialogField field) {
			}
			public void doubleClicked(ListDialogField field) {
			}
		}, executionslistbuttons, new LabelProvider());
		executionslist.setLabelText("Behavior executions:");
		// These must match the positions of "Remove", "Up" and "Down" in executionslistbuttons.
		executionslist.setRemoveButtonIndex(2);
		executionslist.setUpButtonIndex(3);
		executionslist.setDownButtonIndex(4);
		executionslist.doFillIntoGrid(composite, 3);

		// Shows the traversal and hook instances that were set before the controls existed.
		update();
		setControl(composite);
	}

	/**
	 * A label (span 1) and a read-only combo (span 2) fill one row.
	 */
	private Combo createCombo(Composite composite, String text) {
		new Label(composite, SWT.LEFT).setText(text);
		Combo combo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		GridData combogd = new GridData(GridData.FILL_HORIZONTAL);
		combogd.horizontalSpan = 2;
		combo.setLayoutData(combogd);
		return combo;
	}

	/**
	 * Shows the traversal and the hook instance names (the second word of each hook's
	 * declaration), once the controls exist.
	 */
	private void update() {
		// Before createControl the values are only stored. createControl calls this again to show
		// them.
		if (traversallabel == null)
			return;
		traversallabel.setText("Traversal: from " + fromType + " to " + toType);
		instancescombo.removeAll();
		// A declaration with no space in it would throw ArrayIndexOutOfBoundsException at index 1.
		for (int i = 0; i < instances.length; i++)
			instancescombo.add(instances[i].toString().split(" ")[1]);
		// With no instances, select(0) is ignored by SWT and the combo stays empty.
		instancescombo.select(0);
	}

	/**
	 * <p>Updates the type where the traversal starts.</p>
	 */
	public void updateFromType(String type) {
		fromType = type;
		update();
	}

	/**
	 * <p>Updates the type where the traversal ends.</p>
	 */
	public void updateToType(String type) {
		toType = type;
		update();
	}

	/**
	 * <p>Updates the hook instances the behavior executions can be bound to.</p>
	 */
	public void updateInstances(Object[] objects) {
		// The array is kept, not copied, and is read again on every later update.
		instances = objects;
		update();
	}

	public String getFromType() {
		return fromType;
	}

	public String getToType() {
		return toType;
	}

	/**
	 * <p>Returns the declarations of the hook instances.</p>
	 */
	public String[] getHookInstances() {
		// Reads the stored objects rather than the combo, so this works even if the controls were
		// never made.
		String[] result = new String[instances.length];
		for (int i = 0; i < instances.length; i++)
			result[i] = instances[i].toString();
		return result;
	}

	/**
	 * <p>Returns the behavior executions, e.g. "hook0.before();", in the user's order.</p>
	 */
	public Object[] getBehaviorExecutions() {
		// Needs createControl to have run, because before that executionslist is null.
		return executionslist.getElements().toArray();
	}
}
