// Stand-in for JSR-179's LocationProvider (only what the app uses): the position is the one of the
// system properties location.lat and location.lng.
package javax.microedition.location;

public class LocationProvider {
    public static LocationProvider getInstance(Criteria criteria) throws LocationException {
        return new LocationProvider();
    }

    public Location getLocation(int timeoutSeconds) throws LocationException, InterruptedException {
        return new Location(new QualifiedCoordinates(Double.parseDouble(System.getProperty("location.lat", "32.0853")),
                Double.parseDouble(System.getProperty("location.lng", "34.7818"))));
    }
}
