package unnamed;

/**
 * A button: a label that takes the focus; the fire key presses it, and its release fires the
 * action handlers with the button as the event's data.
 */
public class MenuButton extends TextItem {
    private final ObserverList actionHandlers = new ObserverList();
    private final ObserverList buttonHandlers = new ObserverList();
    private boolean pressed;

    public MenuButton() {
        super("Button", "", null);
        setFocusable(true);
    }

    public final void addActionHandler(ActionHandler handler) {
        actionHandlers.add(handler);
    }

    public final void addButtonHandler(ButtonHandler handler) {
        buttonHandlers.add(handler);
    }

    public final void setAlignment(int align) {
        getStyle().setAlign(align);
        getSelectedStyle().setAlign(align);
    }

    boolean keyPressed(int action) {
        if (!isFire(action)) {
            return false;
        }
        pressed = true;
        buttonHandlers.notifyButton(this, true);
        return true;
    }

    boolean keyReleased(int action) {
        // A release counts only after a press on this button, so a fire press that began elsewhere
        // does not fire the action.
        if (!isFire(action) || !pressed) {
            return false;
        }
        pressed = false;
        buttonHandlers.notifyButton(this, false);
        // Action handlers run after the button handlers have seen the release. A handler that
        // consumes the event stops the ones after it.
        actionHandlers.notifyAction(new UiEvent(this));
        return true;
    }
}
