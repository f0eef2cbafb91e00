/*
 * A focusable node that steps through the single selection of a SelectableList. Key steps change
 * the index with wrap-around, and the text shown is the selected item, localized, inside angle
 * brackets, sized and aligned by the node's style.
 */
package unnamed;

import java.util.Vector;

/**
 * A choice of one item out of several, shown as "< item >"; left and right (or fire) step
 * through the items.
 */
public final class ChoiceItem extends ViewNode {
    private final SelectableList list;

    public ChoiceItem(Vector items) {
        super("ComboBox");
        list = new SelectableList(items);
        setFocusable(true);
    }

    public final SelectableList getList() {
        return list;
    }

    public final void setSelectedIndex(int index) {
        list.setSelectedIndex(index);
        repaint();
    }

    boolean keyPressed(int action) {
        // Left steps back, and right or fire steps forward; any other key gives 0 and is not
        // consumed.
        int step = action == javax.microedition.lcdui.Canvas.LEFT ? -1
                : action == javax.microedition.lcdui.Canvas.RIGHT || isFire(action) ? 1 : 0;
        if (step == 0 || list.size() == 0) {
            return false;
        }
        // Adding size before the modulo keeps the result non-negative: with 3 items at index 0,
        // left gives (0 - 1 + 3) % 3 = 2, wrapping to the last item.
        setSelectedIndex((list.getSelectedIndex() + step + list.size()) % list.size());
        return true;
    }

    private String shown() {
        return "< " + ThemeManager.getInstance().localize(String.valueOf(list.getItem(list.getSelectedIndex()))) + " >";
    }

    int getPreferredWidth() {
        return getStyle().getFont().stringWidth(shown()) + horizontalSpace();
    }

    int getPreferredHeight() {
        return getStyle().getFont().getHeight() + verticalSpace();
    }

    void paintContent(Message g, Style s) {
        String text = shown();
        g.drawString(text, contentLeft() + TextItem.aligned(s, width - horizontalSpace(), s.getFont().stringWidth(text)), contentTop());
    }
}
