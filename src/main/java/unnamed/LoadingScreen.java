package unnamed;

/**
 * The screen shown while the application starts: its title and the progress in percent.
 */
public final class LoadingScreen {
    private ScreenManager form;
    private TextItem progress;

    public final void show() {
        // The bundle is normally set with the main menu; setting it here localizes this screen.
        try {
            ResourceFile resource = AppServices.instance.resource;
            if (resource != null) {
                ThemeManager.getInstance().setResourceBundle(
                        resource.getLocalization("localize", AppServices.language));
            }
        } catch (Exception e) {
        }
        form = new ScreenManager();
        form.setContentCard(new ContentCard());
        form.switchTo("loading");
        progress = new TextItem("0%");
        form.addComponent("Center", progress);
        form.show();
    }

    /**
     * Shows percent, e.g. "40" as "40%"; text that is not a number is ignored.
     */
    public final void setProgress(String percent) {
        int value;
        try {
            value = Integer.parseInt(percent.trim());
        } catch (Exception e) {
            return;
        }
        if (value < 0) {
            value = 0;
        } else if (value > 100) {
            value = 100;
        }
        if (progress != null) {
            progress.setText(value + "%");
            progress.repaint();
        }
    }
}
