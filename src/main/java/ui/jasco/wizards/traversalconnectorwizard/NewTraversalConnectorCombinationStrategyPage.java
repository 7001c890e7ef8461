package ui.jasco.wizards.traversalconnectorwizard;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.DialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IDialogFieldListener;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IListAdapter;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IStringButtonAdapter;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.ListDialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.Separator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import ui.jasco.core.JascoDtPlugin;
import ui.jasco.resourcevisitors.CombinationStrategyVisitor;
import ui.jasco.util.Connector;

/**
 * <p>Creates a page where the user can specify a combination strategy for the 
 * newly using within a traversal connector.</p>
 * 
 */
public class NewTraversalConnectorCombinationStrategyPage extends
		WizardPage 
		implements 
		Listener {

	/**
	 * Never assigned by any code in these files.
	 */
	private Text resourceNameField;
	
	private Button combinationsbutton;
	
	private Label combinationsLabel;
	
	private Label hookInstancesLabel;
	
	private Combo combinationscombo;
	
	private Combo hookinstancescombo;
	
	/** The wizard's title. */
	private static String TITLE = "New JasCo Connector";
	/** A short description of the wizard. */
	private static String DESCR = "Add Combination Strategy";
	
	private NewTraversalConnectorCreationPage creationpage;
	
	private NewTraversalConnectorPrecedencePage precedencepage;

	private ListDialogField hookinputlist;
	
	// a null entry leaves a gap between the list buttons
	private String[] hookinputlistbuttons = new String[]{ "Add", null, "Remove", "Up", "Down"};
	
	/**
	 * <p>Constructs the wizard page.</p>
	 * 
	 * @param pageName -  the name of this wizard page.
	 */
	public NewTraversalConnectorCombinationStrategyPage(
			String pageName) {
		super(pageName);
		setTitle(TITLE);
		setDescription(DESCR);
		setPageComplete(true);
	}
	
	/**
	 * <p>Gets a reference to the connector creation page.</p>
	 * 
	 * @param thePage -  a reference to the first page of the traversal connector
	 * wizard, where a connector is created.
	 */
	public void setNewConnectorCreationPage(NewTraversalConnectorCreationPage thePage) {
		creationpage = thePage;
	}
	
	/**
	 * <p>Gets a reference to the precedence page of the wizard.</p>
	 * 
	 * @param thePage -  a reference to the second page of the traversal connector
	 * wizard, where behavior executions are bound to hooks and the order of 
	 * execution is specified.
	 */
	public void setNewConnectorPrecedencePage(NewTraversalConnectorPrecedencePage thePage) {
		precedencepage = thePage;
	}
	
	/**
	 * <p>Looks for available combination strategies within the current project.</p>
	 */
	public Vector searchCombinationStrategies() {
		
		Vector result = new Vector();
		// get the current project
		IProject project = JascoDtPlugin.getWorkspace().getRoot().getProject(creationpage.getContainerFullPath().segment(0));
		try {
			// use a visitor to discover all combination strategies in the project
			CombinationStrategyVisitor visitor = new CombinationStrategyVisitor();
			project.accept(visitor);
			result = visitor.getResults();			
		} catch (Exception e) {
			System.out.println(e);
		}
		return result;
		
	}

	private Button createCheckBox(Composite parent, String label) {
		Button checkbox = new Button(parent, SWT.CHECK);
		checkbox.setText(label);
				
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		checkbox.setLayoutData(data);
		
		return checkbox;
	}
	
	/**
	 * An empty label takes up one grid cell. It is used to pad a row to the layout's column count.
	 */
	private Label createVerticalSpacer(Composite comp) {
		Label label = new Label(comp, 1);
		return label;
	}
	
	/**
	 * <p>Creates a separator line at the specified composite.</p>
	 * 
	 * @param composite -  the composite where the separatos is added.
	 * @param nColumns -  the number of columns of the composite.
	 */
	public void createLineSeparator(Composite composite, int nColumns) {
		new Separator(SWT.SEPARATOR | SWT.HORIZONTAL).doFillIntoGrid(composite, nColumns, 20);
	}
	
	/**
	 * <p>Enables or disables the JasCo connector combination strategy
	 * adder, as selected by the user.</p>
	 * 
	 * @param enabled -  the user's decision regarding the presence
	 * of a combination strategy on a future connector.
	 */
	public void enableCombinationAdder(boolean enabled) {
		
		combinationsLabel.setEnabled(enabled);
		hookInstancesLabel.setEnabled(enabled);
		combinationscombo.setEnabled(enabled);
		hookinstancescombo.setEnabled(enabled);
		hookinputlist.setEnabled(enabled);
		
	}
	
	/**
	 * <p>Creates a the visual elements of the page.</p>
	 */
	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		// Three columns: the check box plus two spacers fill the first row, and each label (span
		// 1) plus its combo (span 2) fills a row.
		layout.numColumns = 3;
		
		composite.setLayout(layout);		
		
		// creates a check box that enables or disables the JasCo connector
		// combination strategy adder
		combinationsbutton = createCheckBox(composite, "Add Combination Strategy");
		combinationsbutton.setToolTipText("Add a combination strategy to the connector.");
		
		combinationsbutton.addSelectionListener(new SelectionListener() {

			// The strategy list is rebuilt every time the box is ticked, so strategies added to
			// the project since the last tick appear. With none found, select(0) is ignored by SWT
			// and nothing is selected.
			public void widgetSelected(SelectionEvent evt) {

				enableCombinationAdder(combinationsbutton.getSelection());
	
				if (combinationsbutton.getSelection()) {
					
					// searches for available combination strategies on the project
					// and shows them to the user
					combinationscombo.removeAll();
					Vector combinations = searchCombinationStrategies();
					for (int i = 0; i < combinations.size(); i++) {
						combinationscombo.add((String) combinations.elementAt(i));
					}
					combinationscombo.select(0);
				}
			}

			public void widgetDefaultSelected(SelectionEvent evt) {}
		});
		
		createVerticalSpacer(composite);
		createVerticalSpacer(composite);
		
		// create visuals for the combination strategies
		
		combinationsLabel = new Label(composite,SWT.LEFT | SWT.WRAP);
		combinationsLabel.setText("Combination strategies:");
		GridData labelgd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		labelgd.horizontalSpan = 1;		
		combinationsLabel.setLayoutData(labelgd);
				
		combinationscombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		GridData combogd = new GridData();
		combogd.horizontalAlignment = GridData.FILL;
		combogd.grabExcessHorizontalSpace = false;
		combogd.horizontalSpan = 2;
		combinationscombo.setLayoutData(combogd);
		
		createLineSeparator(composite, 3);
		
		hookInstancesLabel = new Label(composite,SWT.LEFT | SWT.WRAP);
		hookInstancesLabel.setText("Available Hook Instances:");
		GridData labelgd2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		labelgd2.horizontalSpan = 1;		
		hookInstancesLabel.setLayoutData(labelgd2);
				
		hookinstancescombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		GridData combogd2 = new GridData();
		combogd2.horizontalAlignment = GridData.FILL;
		combogd2.grabExcessHorizontalSpace = false;
		combogd2.horizontalSpan = 2;
		hookinstancescombo.setLayoutData(combogd2);
		
		// create a list control for the input of the combination strategy
		HookFieldsAdapter hookadapter = new HookFieldsAdapter();
		
		hookinputlist = new ListDialogField(hookadapter, hookinputlistbuttons, new HookExecutionsListLabelProvider());
		hookinputlist.setLabelText("Combination Strategy Input: ");
		// These must match the positions of "Remove", "Up" and "Down" in hookinputlistbuttons.
		hookinputlist.setRemoveButtonIndex(2);
		hookinputlist.setUpButtonIndex(3);
		hookinputlist.setDownButtonIndex(4);
		
		hookinputlist.doFillIntoGrid(composite, 3);		
		
		// fix the size of the list control
		GridData hgd = (GridData)hookinputlist.getListControl(null).getLayoutData();
		hgd.grabExcessVerticalSpace = false;
		hgd.widthHint = 300;
		hgd.heightHint = 10;
		
		createVerticalSpacer(composite);
		
		// Starts disabled to match the unticked check box. The check box listener toggles it
		// afterwards.
		enableCombinationAdder(false);
		
		// set this page as control
		setControl(composite);
		
	}
	
	/**
	 * Only the Add button of hookinputlist has behaviour here. The other callbacks are
	 * deliberately empty.
	 */
	private class HookFieldsAdapter
			implements 
			IStringButtonAdapter, 
			IDialogFieldListener, 
			IListAdapter
	{

		public void changeControlPressed(DialogField field) {
		}
		
		public void dialogFieldChanged(DialogField field) {
		}
		
		public void selectionChanged(ListDialogField field) {
		}
		
		public void doubleClicked(ListDialogField field) {
		}

		public void customButtonPressed(ListDialogField field, int index) {

			// with no hook instance to choose from, Add does nothing
			if (field == hookinputlist && hookinstancescombo.getSelectionIndex() != -1) {
				// The selected hook instance text must contain a space. The word after the first
				// space is added as the input, e.g. "A b" adds "b".
				String instance = hookinstancescombo.getItem(hookinstancescombo.getSelectionIndex());
				String variable = instance.split(" ")[1];
				hookinputlist.addElement(variable);
			}

		}
		
	}	
	
	private class HookExecutionsListLabelProvider extends
		LabelProvider {
		
		public String getText(Object element) {
			return element.toString();
		}		
	}	
	
	private boolean validatePage() {
		
		return !(resourceNameField.getCharCount() == 0);
		
	}

	/**
	 * The user changed the text of a field.
	 */
	public void handleEvent(Event event) {
		setPageComplete(validatePage());
	}
	
	/**
	 * <p>Updates the list of available hooks shown to the user.</p>
	 */
	public void updateInstances(Object[] objects) {
		
		hookinstancescombo.removeAll();
		for (int i = 0; i < objects.length; i++) {
			hookinstancescombo.add(objects[i].toString());
		}
		
		hookinstancescombo.select(0);
		
	}
	
	/**
	 * <p>Creates a new traversal connector according to the inputs made by 
	 * the user in this wizard's page.</p>
	 * 
	 * @param connector -  the traversal connector file created by previous pages in
	 * the wizard.
	 */
	public Connector createConnector(IFile connector) {
				
		// build a new connector using information
		// from the connector file	
		int index = connector.getName().lastIndexOf(".trv");
		String name = connector.getName().substring(0,index); 
		Connector conn = new Connector(name);
		
		// add the hook instances to the connector
		conn.addHookInstances(precedencepage.getHookInstances());
		// bind the behavior executions to the hooks
		conn.addBehavior(precedencepage.getBehaviorExecutions());
		// add the traversal clause to the connector
		conn.addTraversal("\"from " + precedencepage.getFromType() + " to " + precedencepage.getToType() + "\"");
		
		// a ticked box with no strategy found in the project adds none
		if (combinationsbutton.getSelection() && combinationscombo.getSelectionIndex() != -1) {
			
			// get input for the combination strategy

			String combinationstrategy = combinationscombo.getItem(combinationscombo.getSelectionIndex());
			Object[] inputs = hookinputlist.getElements().toArray();
			
			String combination = "addCombinationStrategy(new ";
			
			// Only the first word of the strategy entry is used as the class to instantiate.
			// Inputs are joined by commas, e.g. strategy "S x" with inputs p, q gives
			// "addCombinationStrategy(new S(p,q));" and no inputs gives "new S()".
			combination = combination + combinationstrategy.split(" ")[0] + "(";
		
			for (int i = 0; i < inputs.length; i++) {
				combination = combination + inputs[i];
				if (i < inputs.length-1) combination = combination + ",";
			}
			
			combination = combination + "));";
			
			conn.setCombinationStrategy(combination);
			
			return conn;		
							
		} else {
			return conn;
		}
	}
	
}
