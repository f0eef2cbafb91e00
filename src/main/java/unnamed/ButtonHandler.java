package unnamed;

/**
 * Told when a button is pressed and when it is released.
 */
public interface ButtonHandler {
    /**
     * Called on press; onRelease follows when the button is let go.
     */
    void onPress(ViewNode node);

    void onRelease(ViewNode node);
}
