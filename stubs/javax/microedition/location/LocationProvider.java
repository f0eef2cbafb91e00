// Stand-in for JSR-179's LocationProvider (only what the app uses): the position is the one of the
// system properties location.lat and location.lng; with none set, the phone has no fix.
package javax.microedition.location;

public class LocationProvider {
    public static LocationProvider getInstance(Criteria criteria) throws LocationException {
        return new LocationProvider();
    }

    public Location getLocation(int timeoutSeconds) throws LocationException, InterruptedException {
        // The timeout is ignored; JSR-179 throws IllegalArgumentException for 0.
        String lat = System.getProperty("location.lat"), lng = System.getProperty("location.lng");
        if (lat == null || lng == null) {
            throw new LocationException();
        }
        return new Location(new QualifiedCoordinates(Double.parseDouble(lat), Double.parseDouble(lng)));
    }
}
