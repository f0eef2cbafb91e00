/*
 * Arranges nodes in equal cells, filled left to right, then top to bottom. Every cell gets the
 * width divided by the column count and the height of the tallest node measured at that width.
 */
package unnamed;

import java.util.Vector;

/**
 * Places nodes in a grid of equal cells, row by row; adds rows when there are more nodes than cells.
 */
public final class GridArrangement extends LayoutSpec {
    private final int rows;
    private final int columns;

    public GridArrangement(int rows, int columns) {
        super(2);
        this.rows = rows;
        this.columns = Math.max(1, columns);
    }

    private int rowCount(Vector nodes) {
        // At least the requested rows, and more when the nodes overflow: 7 nodes in 3 columns need
        // 3 rows even if 2 were asked for.
        return Math.max(rows, (nodes.size() + columns - 1) / columns);
    }

    private int cellHeight(Vector nodes, int cellWidth) {
        int h = 0;
        for (int i = 0; i < nodes.size(); i++) {
            ViewNode node = (ViewNode) nodes.elementAt(i);
            // The width is set before the preferred height is asked for, so each height is
            // measured at the cell width.
            node.width = cellWidth;
            h = Math.max(h, node.getPreferredHeight());
        }
        return h;
    }

    void arrange(Vector nodes, int x, int y, int w, int h) {
        int cw = w / columns;
        int ch = cellHeight(nodes, cw);
        for (int i = 0; i < nodes.size(); i++) {
            ((ViewNode) nodes.elementAt(i)).setBounds(x + i % columns * cw, y + i / columns * ch, cw, ch);
        }
    }

    int preferredWidth(Vector nodes) {
        int w = 0;
        for (int i = 0; i < nodes.size(); i++) {
            w = Math.max(w, ((ViewNode) nodes.elementAt(i)).getPreferredWidth());
        }
        return w * columns;
    }

    int preferredHeight(Vector nodes, int w) {
        return rowCount(nodes) * cellHeight(nodes, w / columns);
    }
}
