// Stand-in for JSR-179's Criteria (only what the app uses).
package javax.microedition.location;

public class Criteria {
}
