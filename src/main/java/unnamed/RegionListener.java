/*
 * Callback that receives a message together with its rectangle.
 */
package unnamed;

public interface RegionListener {
    void onRegion(Message m, Rect r);
}
