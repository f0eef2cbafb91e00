/*
 * Turns a node's attachment to a screen on and off; the node is attached at construction, and
 * setActive keeps it in step with the active flag.
 */
package unnamed;

final class ActivationToggle {
    private boolean active = false;
    private ScreenManager screen;
    private ViewNode node;

    public final void setActive(boolean newState) {
        // Setting the same state again does nothing, so the screen is not activated or refreshed
        // twice.
        if (this.active != newState) {
            this.active = newState;

            if (newState) {
                this.node.attach(this.screen);
                this.screen.activate(this);
            } else {
                // Clearing the owner detaches the node before the screen redraws without it.
                this.node.setOwner(null);
                this.screen.refresh();
            }
        }

    }

    public final ViewNode getNode() {
        return this.node;
    }

    public ActivationToggle(final ScreenManager screen, final ViewNode node) {
        this.screen = screen;
        this.node = node;
        this.node.attach(screen);
    }

}
