/*
 * Lays the localized content out in columns: the text is wrapped to each column's width minus 4,
 * and lines fill the first column top to bottom before moving to the next. Each column holds the
 * same number of lines, rounded up. When the panel is not selectable, currentStyle returns the
 * base style instead of the one the superclass picks.
 */
package unnamed;

import java.util.Vector;

/**
 * A panel of text flowing down its columns, with or without a border; when not selectable it
 * keeps its normal look while focused.
 */
public final class ScreenPanel extends ViewNode {
    private String content = "";
    private int columns = 1;
    private boolean selectable = true;

    public ScreenPanel() {
        super("Panel");
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    Style currentStyle() {
        return selectable ? super.currentStyle() : getStyle();
    }

    public final void setColumns(int columns) {
        // Clamping to at least 1 keeps columnWidth and linesPerColumn from dividing by zero;
        // setColumns(0) gives one column.
        this.columns = Math.max(1, columns);
    }

    public final void setBorder(boolean border) {
        getStyle().setBorder(border ? Borders.createLine(1, getStyle().getFgColor()) : Borders.createEmpty());
    }

    public final void setContent(String content) {
        this.content = content == null ? "" : content;
        repaint();
    }

    private int columnWidth() {
        return (width - horizontalSpace()) / columns;
    }

    private Vector lines() {
        return TextItem.wrap(ThemeManager.getInstance().localize(content), getStyle().getFont(), columnWidth() - 4);
    }

    private int linesPerColumn(Vector lines) {
        // This is ceiling division: 7 lines in 3 columns gives (7+2)/3 = 3 lines per column.
        return (lines.size() + columns - 1) / columns;
    }

    int getPreferredWidth() {
        // This measures the raw content on one line, while lines() measures the localized text.
        return getStyle().getFont().stringWidth(content) / columns + horizontalSpace();
    }

    int getPreferredHeight() {
        return linesPerColumn(lines()) * getStyle().getFont().getHeight() + verticalSpace();
    }

    void paintContent(Message g, Style s) {
        Vector lines = lines();
        int per = Math.max(1, linesPerColumn(lines));
        int lineHeight = s.getFont().getHeight();
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), contentLeft() + i / per * columnWidth(), contentTop() + i % per * lineHeight);
        }
    }
}
