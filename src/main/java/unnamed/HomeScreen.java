package unnamed;

/**
 * Home: the user's own profile from the user info (Bluetooth address, name, user name,
 * registered), one label and value per row.
 */
public final class HomeScreen extends BaseScreen {

    public final String getName() {
        return "Home";
    }

    public final String getTitle() {
        return "homeBtn";
    }

    /**
     * Clears first, so building again does not add a second copy of the rows.
     */
    protected final void buildContent(ScreenManager m) {
        m.clear();
        // Axis 2 stacks the rows in a column, so each label sits above its value.
        m.setLayout(new LayoutSpec(2));
        // Read on every build, so the rows show the values as they are now.
        CurrentUser me = AppServices.instance.me;
        addRow(m, "bluetoothAddress", me.getUserId());
        addRow(m, "name", me.getName());
        addRow(m, "userName", me.getUsername());
        addRow(m, "registered", me.isRegistered() ? "yes" : "no");
    }

    /**
     * Adds the label key and the value below it; an unknown value shows as "-".
     */
    private static void addRow(ScreenManager m, String labelKey, String value) {
        TextItem label = new TextItem(labelKey);
        label.getStyle().setAlign(0);
        m.addComponent(label);
        TextItem text = new TextItem(value == null || value.length() == 0 ? "-" : value);
        text.getStyle().setAlign(0);
        m.addComponent(text);
    }
}
