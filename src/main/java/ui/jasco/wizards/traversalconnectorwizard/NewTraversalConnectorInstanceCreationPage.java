package ui.jasco.wizards.traversalconnectorwizard;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.DialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IDialogFieldListener;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IListAdapter;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IStringButtonAdapter;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.ListDialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.Separator;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.StringButtonDialogField;
import org.eclipse.jdt.ui.IJavaElementSearchConstants;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.SelectionDialog;

import ui.jasco.resourcevisitors.HookLookupVisitor;
import ui.jasco.util.Hook;

/**
 * <p>Creates a page where the user can create hook instances and select which
 * types will be visited in a traversal-based connector.</p>
 * 
 */
public class NewTraversalConnectorInstanceCreationPage extends
		WizardPage {
	
	/**
	 * Numbers each hook as it is created: the first hook gets 0, the next 1. The count is never
	 * lowered when a hook is removed, so numbers are not reused.
	 */
	private int hookNR = 0;
	private StringButtonDialogField visitingTypeDialogField;
	private StringButtonDialogField fromTypeDialogField;
	private StringButtonDialogField toTypeDialogField;
	private ListDialogField hookDialogField;
	private TypeFieldsAdapter adapter = new TypeFieldsAdapter();
	private IJavaSearchScope objectScope = SearchEngine.createWorkspaceScope();
	// a null entry leaves a gap between the list buttons
	private String[] addHookButtons = new String[]{ "Add Hook", null, "Remove Hook"};
	/**
	 * These must match the positions of "Add Hook" and "Remove Hook" in addHookButtons.
	 */
	private static int ADD_HOOK = 0;
	private static int REMOVE_HOOK = 2;
	/**
	 * Shared by all three Browse buttons. It holds whichever type was chosen last.
	 */
	private IType chosenType;
	private NewTraversalConnectorPrecedencePage codeGenPage = null;
	private NewTraversalConnectorCombinationStrategyPage combinationPage = null;
	/** A short description of the wizard. */
	private static String DESCR = "Specify a traversal strategy and create hook instances";
	/** The wizard's title. */
	private static String TITLE = "New JasCo Traversal Connector";
	private Combo hookscombo;
	private IProject theproject;

	/**
	 * <p>Constructs the wizard page.</p>
	 * 
	 * @param pageName - the pageName - the name of this wizard page.
	 * @param selection - the currently selected resource in the Eclipse user interface.
	 */	
	public NewTraversalConnectorInstanceCreationPage(String pageName,
			IStructuredSelection selection) {
		super(pageName);
		setDescription(DESCR);
		setTitle(TITLE);
		
		// visual elements for the definition of a traversal strategy
		fromTypeDialogField = new StringButtonDialogField(adapter);
		fromTypeDialogField.setDialogFieldListener(adapter);
		fromTypeDialogField.setLabelText("Traverse from type:");
		fromTypeDialogField.setButtonLabel("Browse...");
		toTypeDialogField = new StringButtonDialogField(adapter);
		toTypeDialogField.setDialogFieldListener(adapter);
		toTypeDialogField.setLabelText("Traverse to type:");
		toTypeDialogField.setButtonLabel("Browse...");

		// visual elements for the definition of hook instances
		hookDialogField = new ListDialogField(adapter, addHookButtons, new ObjectListLabelProvider());
		hookDialogField.setLabelText("Hook instances:");
		visitingTypeDialogField = new StringButtonDialogField(adapter);
		visitingTypeDialogField.setDialogFieldListener(adapter);
		visitingTypeDialogField.setLabelText("Visit type:");
		visitingTypeDialogField.setButtonLabel("Browse...");
		
		
	}
	
	/**
	 * <p>Accepts a reference to the traversal connector creation page; the
	 * reference is not kept.</p>
	 * 
	 * @param thePage -  a reference to the first page of the traversal connector
	 * wizard, where a connector is created.
	 */
	public void setTraversalConnectorCreationPage(NewTraversalConnectorCreationPage thePage) {
	}
	
	/**
	 * <p>Returns the hook instances created by the user.</p>
	 */	
	public Object[] getConnectorInstances() {
		return hookDialogField.getElements().toArray();
	}
	
	/**
	 * <p>Creates a separator line at the specified composite.</p>
	 * 
	 * @param composite -  the composite where the separatos is added.
	 * @param nColumns -  the number of columns of the composite.
	 */
	public void createSeparator(Composite composite, int nColumns) {
		new Separator(SWT.SEPARATOR | SWT.HORIZONTAL).doFillIntoGrid(composite, nColumns, 20);
	}
	
	private Label createLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.LEFT);
		label.setText(text);
		GridData data = new GridData();
		data.horizontalSpan = 2;
		data.horizontalAlignment = GridData.FILL;
		label.setLayoutData(data);
		return label;
	}
	
	private Label createVerticalSpacer(Composite comp) {
		Label label = new Label(comp, 1);
		return label;
	}
	
	
	/**
	 * <p>Creates the visual elements of the page.</p>
	 */
	public void createControl(Composite parent) {
		// Four columns: createLabel spans 2 and the two spacers after it complete the row. The
		// hook type label (span 1) plus its combo (span 3) fill one row.
		final int nColumns = 4;
		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = nColumns;		
		composite.setLayout(layout);
		
		// create visual elements for the specification of a traversal strategy

		createLabel(composite, "Specify the traversal strategy employed within the connector:");
		
		createVerticalSpacer(composite);
		createVerticalSpacer(composite);

        fromTypeDialogField.doFillIntoGrid(composite, nColumns);
        GridData gd = (GridData)fromTypeDialogField.getTextControl(null).getLayoutData();
        gd.widthHint = 300;
        fromTypeDialogField.setText("");
        
        toTypeDialogField.doFillIntoGrid(composite, nColumns);
        gd = (GridData)toTypeDialogField.getTextControl(null).getLayoutData();
        gd.widthHint = 300;
        toTypeDialogField.setText("");
        
        createSeparator(composite, nColumns);
        createLabel(composite, "Add one or more hooks:");
        
        createVerticalSpacer(composite);
        createVerticalSpacer(composite);
        
        // create visual elements for the definition of hook instances
        
        Label availableTypesLabel = new Label(composite,SWT.LEFT | SWT.WRAP);
        availableTypesLabel.setText("Available hook types:");
        GridData labelgd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		labelgd.horizontalSpan = 1;
        availableTypesLabel.setLayoutData(labelgd);

        hookscombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		GridData combogd = new GridData();
		combogd.horizontalAlignment = GridData.FILL;
		combogd.grabExcessHorizontalSpace = false;
		combogd.horizontalSpan = 3;
		hookscombo.setLayoutData(combogd);
        
		// Needs theproject, which the creation page sets while building its own controls. The
		// combo must exist before this runs.
		searchHooks();
		
        visitingTypeDialogField.doFillIntoGrid(composite, nColumns);
        gd = (GridData)visitingTypeDialogField.getTextControl(null).getLayoutData();
        gd.widthHint = 300;
        visitingTypeDialogField.setText("");
        
        hookDialogField.doFillIntoGrid(composite, nColumns);
        // fixes the size of the list control
        GridData hgd = (GridData)hookDialogField.getListControl(null).getLayoutData();        
        hgd.grabExcessVerticalSpace = false;
        hgd.widthHint = 300;
        hgd.heightHint = 10;
        
	    setControl(composite);
	}
	
	/**
	 * <p>Sets the project to which the traversal connector will be added.</p>
	 * 
	 * @param aProject -  the project of the traversal connector which is created
	 * by previous pages of the wizard. Once this page's controls exist, a
	 * different project has its hooks searched again.
	 */
	public void setProject(IProject aProject) {
		boolean changed = hookscombo != null && !aProject.equals(theproject);
		theproject = aProject;
		if (changed) {
			hookscombo.removeAll();
			searchHooks();
		}
	}
	
	/**
	 * <p>Looks for available hooks within the current project.</p>
	 */	
	public void searchHooks () {
		
		// use a visitor to search for hooks within the current project
		HookLookupVisitor visitor = new HookLookupVisitor();
		try {
			theproject.accept(visitor);
			Vector results = visitor.getResults();
			for (int i = 0; i < results.size(); i++) {
				hookscombo.add((String) results.elementAt(i));
			}
			hookscombo.select(0);
			setErrorMessage(null);
		}
		catch (Exception e) {
			System.out.println(e);
			setErrorMessage("The hooks of the project could not be searched: " + e.getMessage());
		}
		
	}
	
	/**
	 * Uses the hook type selected in hookscombo. An empty visit type is stored as "*". The field
	 * is cleared afterwards, ready for the next hook.
	 */
	private void addHook() {
		// with no hook type to choose from, no hook is added
		if (hookscombo.getSelectionIndex() == -1) return;
		Hook hook = createHook(hookscombo.getItem(hookscombo.getSelectionIndex()));
		String visitingType = visitingTypeDialogField.getText();
		if (visitingType.equals("")) hook.addVisitingContext("*");
		else hook.addVisitingContext(visitingType);
		hookDialogField.addElement(hook);
		visitingTypeDialogField.setText("");
		hookDialogField.refresh();
	}
	
	/**
	 * <p>Gets a reference of the code generation page of this wizard.</p>
	 *
	 * @param codeGenPage -  a reference to the page where the traversal connector
	 * code is shown to the user.
	 */
	public void setCodeGenerationPage(NewTraversalConnectorPrecedencePage codeGenPage) {
		this.codeGenPage = codeGenPage;
	}
	
	/**
	 * <p>Gets a reference of the combination strategy page of this wizard.</p>
	 *
	 * @param combinationPage -  a reference to the page where the combination 
	 * strategies are configured.
	 */
	public void setCombinationPage(NewTraversalConnectorCombinationStrategyPage combinationPage) {
		this.combinationPage = combinationPage;
	}
	
	/**
	 * Returns null when the dialog is cancelled or the type search fails. Only the first selected
	 * type is used.
	 */
	private IType chooseType() {
		try {
			SelectionDialog dialog= JavaUI.createTypeDialog(getShell(), getWizard().getContainer(), objectScope, IJavaElementSearchConstants.CONSIDER_CLASSES, false);
			dialog.setTitle("Search Type");
			dialog.setMessage("");
			if (dialog.open() != Window.OK) {
				return null;
			}
			return (IType) dialog.getResult()[0];
		} catch (JavaModelException e) {
			return null;
		}
	}
	
	private void browseVisitingTypeButtonPressed() {
		chosenType = chooseType();
		if (chosenType != null) visitingTypeDialogField.setText(chosenType.getFullyQualifiedName());
	}
	
	private void browseFromTypeButtonPressed() {
		chosenType = chooseType();
		if (chosenType != null) {
			fromTypeDialogField.setText(chosenType.getFullyQualifiedName());
			// update the traversal strategy shown to the user
			codeGenPage.updateFromType(fromTypeDialogField.getText());
		}
	}
	
	private void browseToTypeButtonPressed() {
		chosenType = chooseType();
		if (chosenType != null) {
			toTypeDialogField.setText(chosenType.getFullyQualifiedName());
			// update the traversal strategy shown to the user
			codeGenPage.updateToType(toTypeDialogField.getText());
		}
	}
	
	private class TypeFieldsAdapter implements IDialogFieldListener, IStringButtonAdapter, IListAdapter {
		public void changeControlPressed(DialogField field) {
			if (field == fromTypeDialogField) browseFromTypeButtonPressed();
			if (field == toTypeDialogField) browseToTypeButtonPressed();
			if (field == visitingTypeDialogField) browseVisitingTypeButtonPressed();
		}
		
		/**
		 * After either button, both later pages receive the current hook list. Each page is only
		 * updated when it has been wired in through its setter.
		 */
		public void customButtonPressed(ListDialogField field, int index) {
			if (field == hookDialogField) {				
				if (index == ADD_HOOK) {
					addHook();
				}
				else if (index == REMOVE_HOOK) {
					// Removes only the first selected hook, if any.
					if (!hookDialogField.getSelectedElements().isEmpty()) {
						Hook hook = (Hook)hookDialogField.getSelectedElements().get(0);
						hookDialogField.removeElement(hook);
					}
				}
				// update hook instances shown and sent to the next wizard pages
				if (codeGenPage != null) codeGenPage.updateInstances(hookDialogField.getElements().toArray());
				if (combinationPage != null) combinationPage.updateInstances(hookDialogField.getElements().toArray());
			}
		}
		
		public void selectionChanged(ListDialogField field) {
		}
		
		/**
		 * Runs on every text change, so the precedence page follows typed input as well as Browse
		 * choices.
		 */
		public void dialogFieldChanged(DialogField field) {
			// update the current traversal strategy shown to the user
			if (field == fromTypeDialogField) codeGenPage.updateFromType(fromTypeDialogField.getText());
			if (field == toTypeDialogField) codeGenPage.updateToType(toTypeDialogField.getText());
		}
		
		public void doubleClicked(ListDialogField field) {
		}
	}
	
	
	private Hook createHook(String name) {
		return new Hook(name, hookNR++);
	}
	
	/**
	 * Types are shown by their fully qualified name. Anything else, such as a Hook, uses toString.
	 */
	private class ObjectListLabelProvider extends
		LabelProvider {
		public String getText(Object element) {
			if (element instanceof IType) {
				IType type = (IType)element;
				return type.getFullyQualifiedName();
			}
			else {
				return element.toString();
			}
		}
	}	
	
}
