/*
 * Static helpers that show fixed, modal-style dialogs and return the user's choice. The connection
 * error, exit and save prompts each offer Cancel then Ok, use dialog type 5 and the default
 * timeout of 0, and return the chosen Widget. Callers compare the Widget's type with 1 (Ok) or 2
 * (Cancel). The boolean confirm helpers delegate to a four-argument showConfirm in DialogBase.
 */
package unnamed;

public final class Dialogs extends DialogBase {
	/**
	 * Every dialog here uses types[4], the value 5.
	 */
	private static int[] types = new int[] {1, 2, 3, 4, 5};
	
	/**
	 * Shared instances, so the Widget a dialog returns can be matched by type: 1 means Ok and 2
	 * means Cancel.
	 */
	private static Widget okOption = new Widget("Ok", 1);
    private static Widget cancelOption = new Widget("Cancel", 2);
    
    /**
     * Passed as the timeout to every dialog here; it stays 0 because nothing in this class changes
     * it.
     */
    private static int defaultTimeout = 0;
    private static Operation currentDialog = null;
	
    /**
     * Passes null as the fourth argument, as the cancel label, so the confirm is shown with one
     * button.
     */
    public static boolean showConfirm(String title, String text, String okButton) {
    	return showConfirm(title, text, okButton, null);
    }

    /**
     * Show incompatible error.
     */
    public static void showIncompatibleError() {
    
    	// The boolean result is discarded, so the dialog only informs the user.
    	Dialogs.showConfirm("Error", "IncompatbleMsg", "Ok", "cancel");
    }

    /**
     * Show connection error local message dialog.
     *
     * @return Widget
     */
    public static Widget showConnectionError() {

    	// Cancel comes first and Ok second in every prompt here; callers tell them apart by type,
    	// not by position.
    	Widget[] commands = new Widget[] {
    			cancelOption,
    			okOption,
    		};
    
        return Dialogs.showDialog("connectionError", "ERROR_006", commands, Dialogs.types[4], null, defaultTimeout, null);
    }

    /**
     * Show app exit close client dialog.
     * 
     * @return Widget
     */
    public static Widget showExitPrompt() {
    	
    	Widget[] commands = new Widget[] {
    			cancelOption,
    			okOption,
    		};
    
      return Dialogs.showDialog("Attention", "exitMsg", commands, Dialogs.types[4], null, defaultTimeout, null);
    }

    public static Widget showSavePrompt() {
    	Widget[] commands = new Widget[] {
    			cancelOption,
    			okOption,
    		};
    	
    	return Dialogs.showDialog("Attention", "saveMsg", commands, Dialogs.types[4], null, defaultTimeout, null);
    }

}
