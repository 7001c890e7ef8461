/*
 * Preference page that shows the plugin and JAsCo versions and lets the user choose which Java
 * version JAsCo artifacts target. The radio buttons are set from the plugin's preference store
 * when the page is built. On OK the choice is written back as "1.4" or "1.5", the store is saved,
 * and the global Options target is updated. On a JDT whose bundle version starts with 3.0, the
 * choice is locked to 1.4.
 */
package ui.jasco.preferences;

import jasco.options.Options;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.osgi.framework.Bundle;

import ui.jasco.core.JascoDtPlugin;

public class JascoPreferencePage
extends PreferencePage
implements IWorkbenchPreferencePage {

	/**
	 * Key in the plugin preference store; storeValues writes only "1.4" or "1.5" under it.
	 */
	public static final String TARGET_VM_PREFERENCE_ID="jasco.targetvm";
	
	/**
	 * Base width for the groups; half of it is used for the left-hand column.
	 */
	private static int WIDTH_HINT = 360;
	
	private Button radTarget14, radTarget15;
	
	/**
	 * Stacks three parts in parent: the version group, a blank spacer label and the target group.
	 * initializeValues must run after both radio buttons exist, because it sets their state.
	 */
	protected Control createContents(Composite parent) {
		
		Group versions = new Group(parent, SWT.NULL);
		versions.setText("Version information:");
		GridLayout versionsL = new GridLayout();
		versionsL.numColumns = 2;
		versions.setLayout(versionsL);
		GridData versionsLD = new GridData();
		versionsLD.widthHint = WIDTH_HINT;
		versions.setLayoutData(versionsLD);
		
		Label jascoDtLabel = new Label(versions, SWT.LEFT);
		jascoDtLabel.setText("Current version of JAsCoDT:");
		GridData jascoDtLabelLD = new GridData();
		jascoDtLabelLD.widthHint = WIDTH_HINT / 2;
		jascoDtLabel.setLayoutData(jascoDtLabelLD);
		Label jascoDtVersionLabel = new Label(versions, SWT.LEFT);
		jascoDtVersionLabel.setText(JascoDtPlugin.getVersion());
		GridData jascoDtVersionLabelLD = new GridData();
		jascoDtVersionLabel.setLayoutData(jascoDtVersionLabelLD);
		
		Label jascoLabel = new Label(versions, SWT.LEFT);
		jascoLabel.setText("Current version of JAsCo:");
		GridData jascoLabelLD = new GridData();
		jascoLabelLD.widthHint = WIDTH_HINT / 2;
		jascoLabel.setLayoutData(jascoLabelLD);
		Label jascoVersionLabel = new Label(versions, SWT.LEFT);
		jascoVersionLabel.setText(Options.getVersion());
		GridData jascoVersionLabelLD = new GridData();
		jascoVersionLabel.setLayoutData(jascoVersionLabelLD);
		
		Composite lineComposite = new Composite(parent, SWT.NULL);
		lineComposite.setLayout(new GridLayout());
		lineComposite.setLayoutData(new GridData());
		Label lineLabel = new Label(lineComposite, SWT.NULL);
		GridData lineLabelLD = new GridData();
		lineLabelLD.widthHint = WIDTH_HINT;
		lineLabel.setLayoutData(lineLabelLD);
		
		Group target = new Group(parent, SWT.NULL);
		target.setText("Target VM:");
		GridLayout targetL = new GridLayout();
		targetL.numColumns = 2;
		target.setLayout(targetL);
		GridData targetLD = new GridData();
		targetLD.widthHint = WIDTH_HINT;
		target.setLayoutData(targetLD);
		
		Button target14Button = new Button(target, SWT.RADIO);
		target14Button.setText("Java 2 Platform SE v1.4");
		GridData target14ButtonLD = new GridData();
		target14ButtonLD.widthHint = WIDTH_HINT / 2;
		target14Button.setLayoutData(target14ButtonLD);
		radTarget14 = target14Button;
		
		Button target15Button = new Button(target, SWT.RADIO);
		target15Button.setText("Java 2 Platform SE v5.0");
		GridData target15ButtonLD = new GridData();
		target15Button.setLayoutData(target15ButtonLD);
		radTarget15 = target15Button;
		
		Label targetNoteLabel = new Label(target, SWT.WRAP | SWT.LEFT);
        targetNoteLabel.setText(
                "The target VM defines with which VM the JAsCo artifacts you create will be compatible.  "
                + "Eclipse v3.0 users can only select J2SE v1.4, as that version of Eclipse is not fully compatible with J2SE v5.0 yet.");
		GridData targetNoteLabelLD = new GridData();
		targetNoteLabelLD.horizontalSpan = 2;
		// Integer arithmetic: 360 / 32 is 11, and 11 times 30 gives 330, slightly narrower than
		// the group.
		targetNoteLabelLD.widthHint = WIDTH_HINT / 32 * 30;
		targetNoteLabel.setLayoutData(targetNoteLabelLD);
		
		initializeValues();
		return new Composite(parent, SWT.NULL);
	}
	
	protected IPreferenceStore doGetPreferenceStore() {
		// The page reaches this store through getPreferenceStore.
		return JascoDtPlugin.getInstance().getPreferenceStore();
	}
	
	private void initializeValues() {
		IPreferenceStore store = getPreferenceStore();

		// on a 3.0 JDT only the 1.4 target can be chosen
		Bundle bundle = JavaCore.getPlugin().getBundle();  
		// Reads the JDT core bundle's version header; for example "3.0.2" takes the 3.0 branch and
		// "3.1.0" does not.
		String version = bundle.getHeaders().get("Bundle-Version");
		if ( version.startsWith("3.0") ) {
			radTarget14.setEnabled(true);
			radTarget15.setEnabled(false);
			radTarget14.setSelection(true);
			radTarget15.setSelection(false);
		} else {
			radTarget14.setEnabled(true);
			radTarget15.setEnabled(true);
	        // Any stored value other than exactly "1.4", including an empty or unset value,
	        // selects the 1.5 button.
	        String targetVm = store.getString(TARGET_VM_PREFERENCE_ID);
			if ( targetVm.equals("1.4")) {
				radTarget14.setSelection(true);
				radTarget15.setSelection(false);
			} else {
				radTarget14.setSelection(false);
				radTarget15.setSelection(true);
			}
		}
	}
	
	private void storeValues() {
		IPreferenceStore store = getPreferenceStore();
		// The two radio buttons share a group, so when 1.4 is not selected the stored value is
		// 1.5.
		if ( radTarget14.getSelection()) {
			store.setValue(TARGET_VM_PREFERENCE_ID, "1.4");
		} else {
			store.setValue(TARGET_VM_PREFERENCE_ID, "1.5");
		}
        // Reads back the stored string so that Options gets the same value that was just written.
        Options.setTarget( store.getString(TARGET_VM_PREFERENCE_ID) );
	}
	
	protected void performDefaults() {
		super.performDefaults();
		// The default is 1.5 when that button is enabled and 1.4 otherwise; only the buttons
		// change here, and the store is written only on OK.
		if ( radTarget15.isEnabled() ) {
			radTarget14.setSelection(false);
			radTarget15.setSelection(true);
		} else {
			radTarget14.setSelection(true);
			radTarget15.setSelection(false);
		}
	}

	public boolean performOk() {
		storeValues();
		// Saves the store so the choice lasts beyond this session; returning true lets the page
		// close.
		JascoDtPlugin.getInstance().savePluginPreferences();
		return true;
	}

	/**
	 * The page needs nothing from the workbench; the store comes from doGetPreferenceStore.
	 */
	public void init(IWorkbench workbench) {
		
	}
}
