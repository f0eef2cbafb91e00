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
    private ScreenManager previous;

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
        dialog.show();
        // Returns once the dialog is answered; fire wakes the waiters on TaskQueue.lock.
        TaskQueue.getInstance().waitFor(dialog);
        // With no earlier form recorded, nothing is shown again.
        if (dialog.previous != null) {
            dialog.previous.show();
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
        // A null answer counts as cancel; only the type 1 command (Ok) gives true.
        return chosen != null && chosen.getType() == 1;
    }

    final boolean isReady() {
        return ready;
    }

    final boolean isAnswered() {
        return answered;
    }

    /**
     * Remembers the form it covers, to show it again after the answer, unless that is a dialog
     * answered already.
     */
    void shown(ScreenManager old) {
        super.shown(old);
        // A re-show of itself is ignored. Skipping an answered dialog keeps a chain of dialogs
        // from bringing back one already closed.
        if (old != this && !(old instanceof DialogBase && ((DialogBase) old).answered)) {
            previous = old;
        }
        ready = true;
    }

    void fire(Widget command) {
        // Answer and flag are set before notifyAll, so a woken waiter sees both.
        answer = command;
        answered = true;
        synchronized (TaskQueue.lock) {
            TaskQueue.lock.notifyAll();
        }
    }
}
