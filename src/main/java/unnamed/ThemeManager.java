package unnamed;

import java.util.Hashtable;

/**
 * Holds the theme (style values by "StyleName.property", "StyleName.sel.property" for the focused
 * look), the look and feel flags, and the strings bundle that localizes every key a node shows.
 */
public final class ThemeManager {
    private static final ThemeManager instance = new ThemeManager();
    private Hashtable theme = new Hashtable();
    private Hashtable strings = new Hashtable();
    private final Look look = new Look();

    public static ThemeManager getInstance() {
        return instance;
    }

    public final void setTheme(Hashtable theme) {
        // Styles read the theme when they are built, so styles built earlier keep their values.
        this.theme = theme;
    }

    public final Look getLook() {
        return look;
    }

    public final void setResourceBundle(Hashtable bundle) {
        // A null bundle becomes an empty one, so localize then returns every key unchanged.
        strings = bundle == null ? new Hashtable() : bundle;
    }

    public final Hashtable getStrings() {
        return strings;
    }

    /**
     * The bundle's text for the key, or the key itself when the bundle has no such key.
     */
    public final String localize(String key) {
        if (key == null) {
            return "";
        }
        Object text = strings.get(key);
        // A missing key shows the key itself. A non-String value throws ClassCastException.
        return text == null ? key : (String) text;
    }

    final Style getStyle(String name, boolean selected) {
        // Every call builds a new Style. The focused values are applied over the normal ones, so
        // anything they leave out is kept.
        Style style = new Style();
        style.applyTheme(theme, name + ".");
        if (selected) {
            style.applyTheme(theme, name + ".sel.");
        }
        return style;
    }

    /**
     * Look and feel flags: which soft key holds which command, and the menu's transitions.
     */
    public static final class Look {
        private boolean reverseSoftButtons;
        private Operation menuTransitionIn;
        private Operation menuTransitionOut;

        public final void setReverseSoftButtons(boolean reverse) {
            reverseSoftButtons = reverse;
        }

        final boolean isReverseSoftButtons() {
            return reverseSoftButtons;
        }

        public final void setMenuTransitionIn(Operation transition) {
            menuTransitionIn = transition;
        }

        public final void setMenuTransitionOut(Operation transition) {
            menuTransitionOut = transition;
        }

        final Operation getMenuTransitionIn() {
            return menuTransitionIn;
        }
    }
}
