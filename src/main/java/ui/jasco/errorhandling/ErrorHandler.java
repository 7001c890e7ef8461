package ui.jasco.errorhandling;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

import ui.jasco.core.JascoDtPlugin;

/**
 * Central error handler for the JAsCo Development Tool. Normally all error handling is done in this class (through the static method printException).
 * It is currently very basic, expand as necessary. All
 * classes that drop exceptions should also drop them here; otherwise the user may never realise that something serious has occured. The reason for dropping
 * an exception should be to communicate the real cause of a problem to the user.
 * 
 */
public class ErrorHandler {
	
	/**
	 * Prints the specified exception to the error handler. It also prints a stack trace to the error console. 
	 */
	public static void printException(Exception e) {
		System.err.println("The error handler has been asked to print the following exception:");
		e.printStackTrace();
		// The dialog shows only the message, which may be null and then appears as the text
		// "null".
		printException(e.getMessage());
	}
	
	/**
	 * Prints the specified exception message to the error handler. Does not send a stack trace to the error console.
	 */
	private static void printException(String message) {
		// If we can get the workbench window... present an error message
		// box...
		IWorkbenchWindow window = JascoDtPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow();
		// The active window is null outside the UI thread, so the error then reaches only stderr.
		if (window == null)
			// destined to failure: (for instance if error was thrown in a
			// non-UI thread)
			System.err.println("There is no active workbench window, or this is a non-UI thread...");
		else {
			Shell shell = window.getShell();
			// openError blocks until the user dismisses the dialog.
			MessageDialog.openError(shell, "JAsCoDT Error", "An error has occured: " + message);
		}
	}

}
