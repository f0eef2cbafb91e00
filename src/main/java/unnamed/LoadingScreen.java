package unnamed;

/**
 * The screen shown while the application starts: its title and the progress in percent.
 */
public final class LoadingScreen {
    private TextItem progress;

    public final void show() {
        ErrorScreen.useBundle();
        ScreenManager form = new ScreenManager();
        // switchTo puts the key in the form's title.
        form.switchTo("loading");
        progress = new TextItem("0%");
        form.addComponent("Center", progress);
        form.show();
    }

    /**
     * Shows the percent, e.g. "40" as "40%".
     */
    public final void setProgress(String percent) {
        // Calls made before show() are ignored, because the label does not exist yet.
        if (progress != null) {
            progress.setText(percent + "%");
        }
    }
}
