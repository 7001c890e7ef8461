/*
 * Shows a two-pane selection dialog listing the methods declared by the given types and returns
 * the one method the user picks. open loads each type through a ProjectClassLoader extended with
 * that type's Java project, keeps the methods JascoMethodFilter accepts and passes them to the
 * dialog. computeResult then turns the lower-pane selection into the single result.
 */
package ui.jasco.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.internal.corext.util.Strings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.FilteredList;
import org.eclipse.ui.dialogs.TwoPaneElementSelector;

import ui.jasco.errorhandling.ErrorHandler;

public class MethodSelectionDialog extends TwoPaneElementSelector {

	
	private IType[] objects;
	
	
	/**
	 * Names beginning with a lower-case letter sort after all others; e.g. "apple" against
	 * "Banana" returns 1, so "Banana" is listed first.
	 */
	private static class StringComparator implements Comparator {
		
		public int compare(Object left, Object right) {
			
			String leftString = (String)left;
			String rightString = (String)right;
			
			if (Strings.isLowerCase(leftString.charAt(0)) && !Strings.isLowerCase(rightString.charAt(0)))
					return 1;
			
			if (Strings.isLowerCase(rightString.charAt(0)) && !Strings.isLowerCase(leftString.charAt(0)))
				return -1;
			
			// reaching this line means both are upper or both are lower: compare independent of case
			int result = leftString.compareToIgnoreCase(rightString);
			
			// if the same, then compare case sensitive :
			if (result == 0) 
				result = leftString.compareTo(rightString);
            return result;
			
		}
		
	}
	private String methodErrorTitle = "Error";
	private String methodErrorMessage  = "No methods could be displayed";

	
	/**
	 * Shared across open calls and extended with each type's project before that type's class is
	 * loaded.
	 */
	private ProjectClassLoader cl;

	
	/**
	 * context is only checked for null; the type array is stored and read only when open runs.
	 */
	public MethodSelectionDialog(Shell parent, IRunnableContext context,
							int elementKinds, IType[] objects) {
		
		super(parent, new MethodInfoLabelProvider(), new MethodInfoLabelProvider());
		Assert.isNotNull(context);
		
		this.objects = objects;
		
		setUpperListLabel("upperlabel");
		setLowerListLabel("lowerlabel");
		
		cl = new ProjectClassLoader();
		
	}
	
	protected FilteredList createFilteredList(Composite parent) {
		FilteredList list = super.createFilteredList(parent);
	
		fFilteredList.setComparator(new StringComparator());
		return list;
		
	}
	
	public int open() {
		
		
		ArrayList results = new ArrayList();
		
		
		// A type whose class fails to load is reported and skipped, so the methods of the
		// remaining types still appear.
		for (int i = 0; i< objects.length; i++) {
			
			
			IType type = objects[i];
			
			Class c = null;
			try {
				IJavaProject jp = type.getJavaProject();
				cl.extendClassLoader(jp);
				c = cl.getClass(type.getFullyQualifiedName());								
			}
			catch (Exception ex) {          
				ErrorHandler.printException(ex);
			}
			if (c!=null) {
				// get all the methods from the class
				Method[] methods = c.getDeclaredMethods();
				// filter
				for (int j = 0; j<methods.length; j++) {
					Method m = methods[j];
					if (JascoMethodFilter.filter(m))
						results.add(m);
				}
			}			
		}
		
		// With nothing to show, an information box appears instead of the dialog and CANCEL is
		// returned without opening it.
		if (results.isEmpty() ) {
			MessageDialog.openInformation(getShell(), methodErrorTitle, methodErrorMessage);
			return CANCEL;
		}
		
	
		
		
		Method[] resultingMethods = (Method[])results.toArray(new Method[results.size()]);

		setElements(resultingMethods);
		return super.open();
		
	}
	
	
	/*
	 * @see SelectionStatusDialog#computeResult()
	 */

	protected void computeResult() {
		// take one method	
		
		Method method = (Method) getLowerSelectedElement();
		// With no lower-pane selection the result is left unset.
		if (method == null) 
			return;
		List result = new ArrayList(1);
		result.add(method);
		setResult(result);
	}
	

	
	
}
