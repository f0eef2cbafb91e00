package unnamed;

import valroNo.NearConn;

/**
 * Nearby devices: the names of the devices found by the last Bluetooth inquiry, with their count
 * on the main menu button.
 */
public final class UserListScreen extends ListScreenBase {

    /**
     * Set while a running search holds back the user search agent.
     */
    public boolean notifierPaused;

    public final String getName() {
        return "NearbyDevices";
    }

    public final String getTitle() {
        return "nearbyDevicesBtn";
    }

    protected final void buildContent(ScreenManager manager) {
        // Only the first build adds the list to the form; later builds keep it and skip the
        // styling.
        if (!form.contains(list)) {
            // The list was made before the theme was loaded: it takes the theme's look now.
            list.setStyleName("List");
            list.setColumns(1);
            list.setOrientation(0);
            list.getStyle().setAlign(0);
            form.addComponent("Center", list);
        }
        buildLayout();
        onLoad();
    }

    /**
     * Refills the list from the last inquiry and counts the devices on the main menu button.
     */
    public final void onLoad() {
        String names = NearConn.search.getDeviceNames();
        // Each load gives the list a new SelectableList before the names go in.
        list.add(new SelectableList());
        // Names are comma-separated: "a,b" gives "a" and "b", "a,,b" gives an empty middle item,
        // and an empty string gives no items.
        if (names.length() > 0) {
            int start = 0;
            int comma;
            while ((comma = names.indexOf(',', start)) != -1) {
                list.addItem(names.substring(start, comma));
                start = comma + 1;
            }
            // The text after the last comma, or the whole string when there is no comma, is the
            // last item.
            list.addItem(names.substring(start));
        }

        // The button may be absent; when present it reads e.g. "Nearby devices (4)".
        MenuButton button = (MenuButton) NearConn.getMainScreenButtonHash().get("NearbyDevices");
        if (button != null) {
            button.setText(ThemeManager.getInstance().localize("nearbyDevicesBtn")
                    + " (" + list.getCount() + ")");
            button.repaint();
        }
        refreshScreen();
    }
}
