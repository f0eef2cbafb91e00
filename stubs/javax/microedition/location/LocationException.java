// Stand-in for JSR-179's LocationException (only what the app uses).
package javax.microedition.location;

public class LocationException extends Exception {
}
