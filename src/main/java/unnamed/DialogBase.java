package unnamed;

/**
 * A modal dialog: a form with a title, a text and its commands on the soft keys. showDialog and
 * showConfirm show it and wait for the answer, whether called on the event thread (which goes on
 * handling events meanwhile) or on another thread; then the form shown before comes back.
 */
public class DialogBase extends ScreenManager {
    private Widget answer;
    private boolean answered;
    private boolean ready;

    DialogBase() {
        super("Dialog");
    }

    DialogBase(String titleKey, String textKey, Widget[] commands, Image icon) {
        this();
        switchTo(titleKey);
        TextItem body = new TextItem(textKey);
        body.setIcon(icon);
        addComponent(body);
        for (int i = 0; i < commands.length; i++) {
            addCommand(commands[i]);
        }
    }

    /**
     * Shows the dialog and returns the command chosen; the type and timeout are not used.
     */
    public static Widget showDialog(String titleKey, String textKey, Widget[] commands, int type, Image icon, int timeout, Operation transition) {
        DialogBase dialog = new DialogBase(titleKey, textKey, commands, icon);
        dialog.setTransitionIn(transition);
        TaskQueue queue = TaskQueue.getInstance();
        ScreenManager previous = queue.getCurrent();
        dialog.show();
        queue.waitFor(dialog);
        // A dialog never goes back to another dialog, which may have been answered already.
        if (previous != null && !(previous instanceof DialogBase)) {
            previous.show();
        }
        return dialog.answer;
    }

    /**
     * Asks with Ok (and Cancel when a cancel key is given); true for Ok.
     */
    public static boolean showConfirm(String titleKey, String textKey, String okKey, String cancelKey) {
        Widget ok = new Widget(okKey, 1);
        Widget[] commands = cancelKey == null ? new Widget[] { ok } : new Widget[] { new Widget(cancelKey, 2), ok };
        Widget chosen = showDialog(titleKey, textKey, commands, 0, null, 0, null);
        return chosen != null && chosen.getType() == 1;
    }

    final boolean isReady() {
        return ready;
    }

    final boolean isAnswered() {
        return answered;
    }

    void shown(ScreenManager old) {
        super.shown(old);
        ready = true;
    }

    void fire(Widget command) {
        answer = command;
        answered = true;
        synchronized (TaskQueue.lock) {
            TaskQueue.lock.notifyAll();
        }
    }
}
