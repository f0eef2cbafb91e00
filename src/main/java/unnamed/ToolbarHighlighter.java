package unnamed;

/**
 * Toolbar of the list screens: shows the highlighted icon's command as the form's message, and
 * clears it when the toolbar loses focus.
 */
final class ToolbarHighlighter implements HighlightListener {

    ToolbarHighlighter(BaseScreen screen) {
    }

    public final void onHighlight(ViewNode node) {
        ScreenManager screen = node.getScreen();
        // Only a ConnectionEvent on a shown form with an index within KEYS sets a message.
        if (node instanceof ConnectionEvent && screen != null) {
            int index = ((ConnectionEvent) node).getSelectedIndex();
            if (index >= 0 && index < ToolbarActionListener.KEYS.length) {
                // The command key is passed as it stands.
                screen.showMessage(ToolbarActionListener.KEYS[index]);
            }
        }
    }

    public final void onUnhighlight(ViewNode node) {
        ScreenManager screen = node.getScreen();
        if (screen != null) {
            // Any node losing focus clears the message if it is on a form.
            screen.showMessage("");
        }
    }
}
