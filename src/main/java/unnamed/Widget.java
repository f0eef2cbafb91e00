/*
 * Named menu command, optionally with an icon and an integer type; dialogs return one of these,
 * and callers compare getType, where 1 is Ok. Equality needs the same class and type, the same
 * icon reference and equal labels, with a null label equal only to a null label. hashCode uses
 * only the class and the type, so equal widgets always share a hash. actionPerformed does nothing.
 */
package unnamed;

public final class Widget implements ActionHandler {
    private boolean enabled = true;
    private Image icon;
    private String label;
    /**
     * Stays 0 unless the name-and-type constructor sets it.
     */
    private int commandType;

    public Widget(String name) {
        this.label = name;
    }

    public Widget(String name, Image icon) {
        this.label = name;
        this.icon = icon;
    }

    public Widget(String name, int type) {
        this.label = name;
        this.commandType = type;
    }

    public final int getType() {
        return this.commandType;
    }

    public final String getLabel() {
        return this.label;
    }

    public final Image getIcon() {
        return this.icon;
    }

    public final String toString() {
        return this.label;
    }

    public final boolean equals(Object obj) {
        // Null-label branch: both labels must be null, and icon and type must match. A non-null
        // label never equals a null one.
        if (!(obj instanceof Widget) || ((Widget) obj).label == null) {
            if (obj != null && obj.getClass() == this.getClass() &&
                    this.label == null &&
                    (this.icon == ((Widget) obj).icon && this.commandType == ((Widget) obj).commandType))
                return true;
            else
                return false;
        } else if (obj != null && obj.getClass() == this.getClass() &&
                (((Widget) obj).label.equals(this.label) && (this.icon == ((Widget) obj).icon && this.commandType == ((Widget) obj).commandType)))
            return true;
        else
            return false;
    }

    public final int hashCode() {
        // Example: a widget of type 1 hashes to its class's hash plus 1, whatever its label or
        // icon.
        return this.getClass().hashCode() + this.commandType;
    }

    public final void actionPerformed(UiEvent event) {
    }

    final boolean isEnabled() {
        return this.enabled;
    }
}
