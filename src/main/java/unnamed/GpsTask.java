/*
 * Timer task that runs the shared GPS agent on each tick.
 */
package unnamed;

import java.util.TimerTask;

final class GpsTask extends TimerTask {
    GpsTask(GpsHost gpshost) {
    }

    public final void run() {
        AppServices.instance.gpsAgent.run();
    }

}
