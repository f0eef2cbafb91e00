package unnamed;

/**
 * Shown instead of the main menu when the phone has no usable Bluetooth: the message and an Exit
 * command.
 */
public final class ErrorScreen {

    public final void show() {
        // The bundle is normally set with the main menu, which is not built on this path.
        try {
            ResourceFile resource = AppServices.instance.resource;
            if (resource != null) {
                ThemeManager.getInstance().setResourceBundle(
                        resource.getLocalization("localize", AppServices.language));
            }
        } catch (Exception e) {
        }
        ScreenManager form = new ScreenManager();
        form.setContentCard(new ContentCard());
        form.switchTo("error");
        form.addComponent(new TextItem("noBluetooth"));
        // NearConn handles command 1 with the exit prompt.
        form.addCommand(new Widget("Exit", 1));
        form.setActionHandler(AppServices.instance);
        form.show();
    }
}
