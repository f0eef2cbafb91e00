// Stand-in for JSR-179's Location (only what the app uses).
package javax.microedition.location;

public class Location {
    private final QualifiedCoordinates at;

    Location(QualifiedCoordinates at) {
        this.at = at;
    }

    public QualifiedCoordinates getQualifiedCoordinates() {
        return at;
    }
}
