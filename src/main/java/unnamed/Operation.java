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
     * @param obj1 ViewNode
     * @param obj2 ViewNode
     */
    public final void setSlots(ViewNode obj1, ViewNode obj2) {
        this.first = obj1;
        this.second = obj2;
        // Only NearHost nodes are refreshed, once each time they are placed in a slot.
        if (obj1 != null && obj1 instanceof NearHost) {
            NearHost node = (NearHost) obj1;
            node.refresh();
        }
        if (obj2 != null && obj2 instanceof NearHost) {
            NearHost node = (NearHost) obj2;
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
