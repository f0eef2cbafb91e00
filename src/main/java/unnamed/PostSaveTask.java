package unnamed;

/**
 * Runs after a native text edit: shows the form again on the canvas.
 */
final class PostSaveTask implements Runnable {
    PostSaveTask(TextBoxListener listener) {
    }

    public final void run() {
        // Shows whichever form is current when this runs; with none current, nothing happens.
        ScreenManager form = TaskQueue.getInstance().getCurrent();
        if (form != null) {
            form.show();
        }
    }
}
