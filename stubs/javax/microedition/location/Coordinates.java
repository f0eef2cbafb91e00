// Stand-in for JSR-179's Coordinates (only what the app uses).
package javax.microedition.location;

public class Coordinates {
    private final double lat, lng;

    Coordinates(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLatitude() {
        return lat;
    }

    public double getLongitude() {
        return lng;
    }
}
