package unnamed;

/**
 * Shown instead of the main menu when the phone has no usable Bluetooth: the message and an Exit
 * command.
 */
public final class ErrorScreen {

    public final void show() {
        // Must run before the first localized text is built.
        useBundle();
        ScreenManager form = new ScreenManager();
        form.switchTo("error");
        form.addComponent(new TextItem("noBluetooth"));
        // NearConn handles command 1 with the exit prompt.
        form.addCommand(new Widget("Exit", 1));
        form.setActionHandler(AppServices.instance);
        form.show();
    }

    /**
     * Sets the strings bundle of the chosen language, which the main menu sets on the usual path;
     * the screens shown before it (this one, the loading screen) need it too.
     */
    static void useBundle() {
        ResourceFile resource = AppServices.instance.resource;
        // Without a resource file, the bundle already set is kept.
        if (resource != null) {
            ThemeManager.getInstance().setResourceBundle(resource.getLocalization("localize", AppServices.language));
        }
    }
}
