package unnamed;

import java.util.TimerTask;

/**
 * Timer task that runs the user search agent once.
 */
final class NotifierTask extends TimerTask {
    private final Notifier notifier;

    NotifierTask(Notifier notifier) {
        this.notifier = notifier;
    }

    public final void run() {
        // Runs on the timer's thread.
        notifier.run();
    }
}
