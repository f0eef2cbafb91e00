/*
 * Integer rectangle with an origin and a size, plus edge-inclusive containment tests and an
 * overlap test.
 */
package unnamed;

public final class Rect {
    private int x;
    private int y;
    private Size size;

    public Rect() {
        this.size = new Size();
    }

    public Rect(final int x, final int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.size = new Size(width, height);
    }

    /**
     * Keeps the given Size object itself, so later changes to it show up here.
     */
    public Rect(final int x, final int y, final Size size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }

    /**
     * Copies the width and height into a new Size, so the copy does not share the source's size.
     */
    public Rect(final Rect rect) {
        this(rect.x, rect.y, rect.size.getWidth(), rect.size.getHeight());
    }

    public final Size getSize() {
        return this.size;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final String toString() {
        return "x = " + x + " y = " + y + " size = " + size;
    }

    public final void setX(final int x) {
        this.x = x;
    }

    public final void setY(final int y) {
        this.y = y;
    }

    public final boolean containsRect(final Rect rect) {
        return this.containsRect(rect.x, rect.y, rect.size.getWidth(), rect.size.getHeight());
    }

    /**
     * Edges count as inside: rect (0,0,10,10) contains (5,5,5,5), because 0+10 >= 5+5.
     */
    public final boolean containsRect(final int x, final int y, final int width, final int height) {
        return (this.x <= x && this.y <= y && this.x + size.getWidth() >= x + width && this.y + size.getHeight() >= y + height);
    }

    /**
     * Inclusive on all sides, so the corner (10,10) lies inside rect (0,0,10,10).
     */
    public final boolean containsPoint(final int x, final int y) {
        return (this.x <= x && this.y <= y && this.x + size.getWidth() >= x && this.y + size.getHeight() >= y);
    }

    public final boolean intersects(final int x, final int y, final int width, final int height) {
        int ownWidth = this.size.getWidth();
        int ownHeight = this.size.getHeight();
        return overlaps(this.x, this.y, ownWidth, ownHeight, x, y, width, height);
    }

    /**
     * Returns true only when both rectangles have positive width and height and none of four
     * separating tests holds. Each test checks that one rectangle's far edge is at or before the
     * other's near edge. Touching edges do not count as overlap: prim (0,0,10,10) and sec
     * (10,0,5,5) give 0+10 <= 10, so the result is false. The sum >= origin guard skips a test
     * whose sum overflows int.
     */
    public static boolean overlaps(final int prim_x, final int prim_y, final int prim_width, final int prim_height, final int sec_x, final int sec_y, final int sec_width,
                                    final int sec_height) {
        boolean w;
        if ((w = (sec_width > 0 && sec_height > 0 && prim_width > 0 && prim_height > 0)) && (((sec_width + sec_x) >= sec_x && (sec_width + sec_x) <= prim_x) || ((sec_height + sec_y) >= sec_y && (sec_height + sec_y) <= prim_y) ||
                ((prim_width + prim_x) >= prim_x && (prim_width + prim_x) <= sec_x) || ((prim_height + prim_y) >= prim_y && (prim_height + prim_y) <= sec_y))) {
            w = false;
        }

        return w;
    }

}
