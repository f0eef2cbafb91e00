/*
 * Runs one operation on a source and a target node as a polled task. The first isReady call
 * prepares the operation and adds this job to the host's shared job list. Each later poll forwards
 * to the operation until it reports not ready. The job then leaves the list and finishes: it
 * unregisters from the screen, frees the target node, links the two nodes and tells the screen it
 * is idle once no jobs remain. Messages that arrive meanwhile go straight to the operation.
 */
package unnamed;

import java.util.Vector;

final class ConnectionJob implements Task {
    private Operation pendingOp;
    private boolean started;
    private boolean finished;
    private ViewNode sourceNode;
    private ViewNode targetNode;
    private ScreenManager screen;
    private NearHost owner;
    private final NearHost host;

    public ConnectionJob(final NearHost host, final NearHost owner, final ViewNode fromnode, final ViewNode tonode, final Operation operation) {
        this.host = host;
        this.started = false;
        this.finished = false;
        this.pendingOp = operation;
        this.targetNode = tonode;
        this.sourceNode = fromnode;
        this.owner = owner;
        this.screen = owner.getScreen();
    }

    public final boolean isReady() {
        // The slots are set and the operation reset once; later calls only poll isReady.
        if (!this.started) {
            this.pendingOp.setSlots(this.sourceNode, this.targetNode);
            this.pendingOp.onReset();
            this.started = true;
            // The host's job list is created lazily, so the first job on a host sets it up.
            if (NearHost.getConnectionJobs(this.host) == null) {
                NearHost.setConnectionJobs(this.host, new Vector());
            }

            NearHost.getConnectionJobs(this.host).addElement(this);
        }

        boolean hasNext;
        if (hasNext = this.pendingOp.isReady()) {
        } else {
            // Removal must come before finish, whose empty-list check would otherwise count this
            // job.
            NearHost.getConnectionJobs(this.host).removeElement(this);
            this.finish();
        }

        return hasNext;
    }

    /**
     * Expects the host's job list to exist already, which the first isReady call guarantees.
     */
    public final void finish() {
        this.screen.unregister(this);
        this.targetNode.setOwner(null);
        this.owner.linkNodes(this.sourceNode, this.targetNode);
        this.pendingOp.clearSlots();
        if (NearHost.getConnectionJobs(this.host).size() == 0) {
            this.screen.notifyIdle();
        }

        this.finished = true;
    }

    public final void handle(final Message message) {
        this.pendingOp.handle(message);
    }

}
