package unnamed;

/**
 * Told when the selected item of a list is chosen with the fire key.
 */
public interface ListListener {
    /**
     * Receives the list that fired rather than the item, so one listener can tell lists apart.
     */
    void itemChosen(ConnectionEvent list);
}
