/*
 * Holds a node's border and paints it as nested one-pixel rectangles drawn inward from the given
 * box; an empty border has thickness 0 and paints nothing.
 */
package unnamed;

/**
 * The border of a node: empty, or a line of a thickness and color.
 */
public final class Borders {
    private final int thickness;
    private final int color;

    private Borders(int thickness, int color) {
        this.thickness = thickness;
        this.color = color;
    }

    public static Borders createEmpty() {
        return new Borders(0, 0);
    }

    public static Borders createLine(int thickness, int color) {
        return new Borders(thickness, color);
    }

    final int getThickness() {
        return thickness;
    }

    final void paint(Message g, int x, int y, int w, int h) {
        g.setColor(color);
        for (int i = 0; i < thickness; i++) {
            // Ring i is inset by i on every side, so it shrinks by 2*i: thickness 2 on a 10 by 10
            // box draws sizes 9 by 9, then 7 by 7.
            g.drawRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i);
        }
    }
}
