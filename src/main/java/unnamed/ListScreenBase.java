package unnamed;

/**
 * Base of the screens that show one list with the toolbar below it; also shows status messages on
 * the form that is on the display.
 */
public abstract class ListScreenBase extends BaseScreen {
    protected ConnectionEvent list = new ConnectionEvent();

    /**
     * Shows text on the form shown now, with the loader icon in its title while busy. Does nothing
     * before any form is shown.
     */
    public final void showMessage(String text, boolean busy) {
        // Targets whatever form the display shows, which can belong to another screen.
        showOn(TaskQueue.getInstance().getCurrent(), text, busy);
    }

    /**
     * Shows text on this screen's own form, once it is built.
     */
    public final void showStatus(String text) {
        // form is null until this screen's form is built, and showOn then does nothing.
        showOn(form, text, false);
    }

    /**
     * Sets up the form of a list screen: the toolbar at the bottom. Needs the form.
     */
    public final void buildLayout() {
        if (form != null) {
            initToolbar();
        }
    }

    public final void refreshScreen() {
        if (form != null) {
            form.refresh();
        }
    }

    private static void showOn(ScreenManager target, String text, boolean busy) {
        if (target == null) {
            return;
        }
        Image icon = null;
        if (busy) {
            // Without the image the message still shows, just without the icon.
            try {
                icon = AppServices.instance.resource.getImage("loader");
            } catch (Exception e) {
            }
        }
        // Set on every call, so a message that is not busy clears an icon left by an earlier busy
        // one.
        target.getLoaderPanel().setIcon(icon);
        target.showMessage(text);
    }
}
