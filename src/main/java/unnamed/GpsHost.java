package unnamed;

import java.util.Timer;

import javax.microedition.location.Coordinates;
import javax.microedition.location.Location;
import javax.microedition.location.LocationProvider;

/**
 * Reads the phone's position into NearConn.lat / lng, then runs again after an interval through
 * GpsTask. A position that cannot be read keeps the last one.
 */
public final class GpsHost extends Thread {
    private static final int TIMEOUT_SECONDS = 60;

    private Timer timer;

    public final void run() {
        try {
            // Null criteria accept any provider; null comes back when there is none.
            LocationProvider provider = LocationProvider.getInstance(null);
            if (provider != null) {
                // Waits up to 60 s. A timeout or other failure keeps the last position.
                Location location = provider.getLocation(TIMEOUT_SECONDS);
                Coordinates coordinates = location.getQualifiedCoordinates();
                if (coordinates != null) {
                    AppServices.instance.lat = coordinates.getLatitude();
                    AppServices.instance.lng = coordinates.getLongitude();
                }
            }
        } catch (Exception e) {
        }

        try {
            // One timer for every run, so each run does not leave a timer thread behind.
            if (timer == null) {
                timer = new Timer();
            }
            // Scheduled even after a failed read, so the position is retried every interval.
            timer.schedule(new GpsTask(this), AppServices.getDefaultInterval());
        } catch (Exception e) {
        }
    }
}
