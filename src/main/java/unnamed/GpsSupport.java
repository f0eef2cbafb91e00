package unnamed;

/**
 * Tells whether the phone has the location API (JSR-179).
 */
public final class GpsSupport {

    public static boolean isAvailable() {
        try {
            Class.forName("javax.microedition.location.LocationProvider");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
