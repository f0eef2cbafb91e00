/*
 * Wraps one unit of deferred work so it can be passed around as a Runnable. It works with
 * TaskQueue's shared lock to signal completion or to wait for it. The first constructor carries a
 * ScreenManager and an optional RegionListener: run either queues the manager or, for a dialog,
 * waits until it is ready and then registers the listener. The second constructor carries a
 * Runnable and a mode: mode 0 runs it and notifies the lock, mode 1 runs it and keeps any
 * RuntimeException, and mode 2 waits for another mode-0 task. Mode 2 only returns once its wrapped
 * mode-0 task has completed run.
 */
package unnamed;

final class DeferredTask implements Runnable {
    /**
     * Set only by mode 0 once its task has returned; mode 2 polls it through isDone.
     */
    private boolean done = false;

    private Runnable task;

    private int mode;

    /**
     * Filled only in mode 1, so the caller can read the failure after run instead of having it
     * thrown.
     */
    private RuntimeException failure;

    private ScreenManager target;

    /**
     * When it is null, run queues the target itself; otherwise the target must be a DialogBase,
     * because of the cast below.
     */
    private RegionListener callback;

    public DeferredTask(ScreenManager target, RegionListener callback) {
        this.target = target;
        this.callback = callback;
    }

    public DeferredTask(Runnable task, int mode) {
        this.task = task;
        this.mode = mode;
    }

    public final RuntimeException getFailure() {
        return this.failure;
    }

    public final boolean isDone() {
        return this.done;
    }

    public final void run() {
        // A non-null target selects the screen path, and mode and task are ignored.
        if (this.target != null) {
            if (this.callback == null) {
                TaskQueue.getInstance().add(this.target);
            } else {
                DialogBase dialog = (DialogBase)this.target;
                // Polls every 40 ms on TaskQueue.lock until the dialog reports ready, so the
                // listener is added only to a ready dialog. An interrupt just repeats the check.
                while (!dialog.isReady()) {
                    try {
                        synchronized (TaskQueue.lock) {
                            TaskQueue.lock.wait(40l);
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
                this.target.getRegionHandler().add(this.callback);
            }
        } else {
            switch (this.mode) {
                case 0:
                    // If the task throws, done stays false and no notify happens, so a mode-2 task
                    // waiting on it keeps polling.
                    this.task.run();
                    done = true;
                    synchronized (TaskQueue.lock) {
                        // Wakes one thread waiting on the lock, so a mode-2 waiter rechecks done
                        // without waiting out its full 40 ms.
                        TaskQueue.lock.notify();
                    }
                    break;
                case 1:
                    // A RuntimeException is stored rather than propagated. An Error still escapes.
                    try {
                        this.task.run();
                    } catch (RuntimeException e) {
                        this.failure = e;
                    }
                    break;
                case 2:
                    // Mode 2 returns only once its task, run in mode 0, is done, checking every 40 ms.
                    while (!((DeferredTask) this.task).isDone()) {
                        synchronized (TaskQueue.lock) {
                            try {
                                TaskQueue.lock.wait(40);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
    }
}
