package unnamed;

/**
 * It is a task that have 2 'slots' to accept view nodes.
 */
public abstract class Operation implements Task {
    /**
     * Either slot may be null; clearSlots empties both.
     */
    private ViewNode first;
    private ViewNode second;

    /**
     * Fills both slots, refreshing the nodes that are hosts.
     *
     * @param first ViewNode
     * @param second ViewNode
     */
    public final void setSlots(ViewNode first, ViewNode second) {
        this.first = first;
        this.second = second;
        // Only NearHost nodes are refreshed, once each time they are placed in a slot.
        if (first != null && first instanceof NearHost) {
            NearHost node = (NearHost) first;
            node.refresh();
        }
        if (second != null && second instanceof NearHost) {
            NearHost node = (NearHost) second;
            node.refresh();
        }
    }

    /**
     * No-op by default; subclasses may override.
     */
    public void onReset() {
    }

    public final ViewNode getSecond() {
        return this.second;
    }

    public final ViewNode getFirst() {
        return this.first;
    }

    public void clearSlots() {
        this.second = null;
        this.first = null;
    }

    public abstract Operation duplicate();

    public abstract boolean isReady();

    public abstract void handle(Message message);
}
