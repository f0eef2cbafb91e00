/*
 * Splits a box among nodes along one axis and reports the size that split needs. Any axis value
 * other than 1 behaves as a column. The nodes are placed in the order given: arrange sets each
 * one's bounds, while preferredWidth and preferredHeight add sizes along the axis and take the
 * largest across it.
 */
package unnamed;

import java.util.Vector;

/**
 * Places nodes one after another along an axis: 1 in a row, 2 in a column. Each node gets its
 * preferred size along the axis, the last one the room that is left.
 */
public class LayoutSpec {
    private final int axis;

    public LayoutSpec(int axis) {
        this.axis = axis;
    }

    void arrange(Vector nodes, int x, int y, int w, int h) {
        int pos = axis == 1 ? x : y;
        for (int i = 0; i < nodes.size(); i++) {
            ViewNode node = (ViewNode) nodes.elementAt(i);
            boolean last = i == nodes.size() - 1;
            if (axis == 1) {
                int pw = node.getPreferredWidth();
                // The last node takes what is left: with x 0, w 100 and earlier widths 30 and 50,
                // it gets 20; if the earlier nodes already pass the end, it gets 0.
                if (last) {
                    pw = Math.max(0, x + w - pos);
                }
                node.setBounds(pos, y, pw, h);
                pos += pw;
            } else {
                // The width is set before the height is asked, since a node's preferred height can
                // depend on its width.
                node.width = w;
                int ph = node.getPreferredHeight();
                if (last) {
                    ph = Math.max(0, y + h - pos);
                }
                node.setBounds(x, pos, w, ph);
                pos += ph;
            }
        }
    }

    int preferredWidth(Vector nodes) {
        int w = 0;
        for (int i = 0; i < nodes.size(); i++) {
            int pw = ((ViewNode) nodes.elementAt(i)).getPreferredWidth();
            w = axis == 1 ? w + pw : Math.max(w, pw);
        }
        return w;
    }

    int preferredHeight(Vector nodes, int w) {
        int h = 0;
        for (int i = 0; i < nodes.size(); i++) {
            ViewNode node = (ViewNode) nodes.elementAt(i);
            node.width = axis == 1 ? node.getPreferredWidth() : w;
            int ph = node.getPreferredHeight();
            h = axis == 1 ? Math.max(h, ph) : h + ph;
        }
        return h;
    }
}
