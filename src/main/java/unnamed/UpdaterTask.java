/*
 * Timer task that runs the shared updater on each tick.
 */
package unnamed;

import java.util.TimerTask;

final class UpdaterTask extends TimerTask {
    UpdaterTask(UpdaterHost updaterhost) {
    }

    public final void run() {
        AppServices.instance.updater.run();
    }

}
