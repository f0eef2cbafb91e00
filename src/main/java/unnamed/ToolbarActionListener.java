package unnamed;

import valroNo.NearConn;

/**
 * Toolbar of the list screens: the chosen icon (0..3) sends Home, newSearch, Settings or Exit to
 * the application's command handler.
 */
final class ToolbarActionListener implements ListListener {
    /**
     * Command keys of the toolbar icons, in toolbar order; ToolbarHighlighter shows them too.
     */
    static final String[] KEYS = {"Home", "newSearch", "Settings", "Exit"};
    /**
     * Matched to KEYS by index, so both arrays must keep the same order and length.
     */
    private static final int[] CODES = {NearConn.BACK_COMMAND, NearConn.SCAN_COMMAND,
            NearConn.SETTING_COMMAND, NearConn.EXIT_COMMAND};

    /**
     * The screen is not kept.
     */
    ToolbarActionListener(BaseScreen screen) {
    }

    public final void itemChosen(ConnectionEvent list) {
        int index = list.getSelectedIndex();
        // An index outside 0..3, such as -1, is ignored.
        if (index >= 0 && index < KEYS.length) {
            AppServices.instance.actionPerformed(new UiEvent(new Widget(KEYS[index], CODES[index])));
        }
    }
}
