package unnamed;

/**
 * Receives an action: a command chosen on a form, a button released, a list item fired.
 */
public interface ActionHandler {
    /**
     * Called once per action; a list's event carries the list itself.
     */
    void actionPerformed(UiEvent event);
}
