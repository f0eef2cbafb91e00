// Stand-in for JSR-179's QualifiedCoordinates (only what the app uses).
package javax.microedition.location;

public class QualifiedCoordinates extends Coordinates {
    QualifiedCoordinates(double lat, double lng) {
        super(lat, lng);
    }
}
