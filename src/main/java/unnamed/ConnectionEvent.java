/*
 * A focusable list node laid out as a grid of equal cells. perLine decides how many items share a
 * line: the column count for orientation 0, otherwise enough per line to fit every item into the
 * set number of rows. Size, scrolling, painting and pointer hits all derive from perLine,
 * cellWidth and cellHeight, which are recomputed from the current items on each call. The
 * selection lives in the SelectableList model.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A list of items in equal cells: one column under another (orientation 0) or side by side. The
 * keys along the list move the selection; the fire key tells the list listeners and the action
 * handlers, whose event carries the list. Candidates show their icon and title, users their user
 * name, images themselves, anything else its text localized.
 */
public final class ConnectionEvent extends ViewNode {
    private SelectableList model;
    private int columns = 1;
    private int rows = 1;
    private int orientation = 1;
    private final ObserverList listListeners = new ObserverList();
    private final ObserverList actionListeners = new ObserverList();
    private final ObserverList highlightListeners = new ObserverList();
    /**
     * Kept apart from the model so that add can register them again on a replacement model.
     */
    private final Vector searchListeners = new Vector();

    public ConnectionEvent() {
        this(new Object[0]);
    }

    public ConnectionEvent(Object[] items) {
        super("List");
        model = new SelectableList(items);
        setFocusable(true);
    }

    public final void addItem(Object item) {
        model.addItem(item);
        repaint();
    }

    /**
     * Takes the given items in place of the ones shown.
     */
    public final void add(SelectableList items) {
        model = items;
        // The new model gets every search listener registered so far, so replacing the items keeps
        // search listeners attached.
        for (int i = 0; i < searchListeners.size(); i++) {
            items.addItemListener((ItemListener) searchListeners.elementAt(i));
        }
        repaint();
    }

    public final int getCount() {
        return model.size();
    }

    public final Object getItem(int index) {
        return model.getItem(index);
    }

    public final int getSelectedIndex() {
        return model.getSelectedIndex();
    }

    public final Object getCandidate() {
        return model.getItem(model.getSelectedIndex());
    }

    public final void setColumns(int columns) {
        // Clamped to at least 1 because perLine, which divides line counts, returns it for
        // orientation 0.
        this.columns = Math.max(1, columns);
    }

    public final void setRows(int rows) {
        this.rows = Math.max(1, rows);
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final void addListListener(ListListener listener) {
        listListeners.add(listener);
    }

    public final void addActionListener(ActionHandler handler) {
        actionListeners.add(handler);
    }

    public final void addHighlightListener(HighlightListener listener) {
        highlightListeners.add(listener);
    }

    public final void addSearchListener(ItemListener listener) {
        searchListeners.addElement(listener);
        model.addItemListener(listener);
    }

    private static String label(Object item) {
        if (item instanceof Candidate) {
            return ((Candidate) item).getTitle();
        }
        if (item instanceof CurrentUser) {
            return ((CurrentUser) item).getUsername();
        }
        return item instanceof Image ? "" : ThemeManager.getInstance().localize(String.valueOf(item));
    }

    private static Image icon(Object item) {
        return item instanceof Candidate ? ((Candidate) item).getIcon() : item instanceof Image ? (Image) item : null;
    }

    /**
     * The list keeps its look when focused; only the selected item shows the focused look.
     */
    Style currentStyle() {
        return getStyle();
    }

    private int perLine() {
        // Orientation 0 puts columns items on each line; otherwise the count is split over rows by
        // ceiling division: 7 items in 2 rows gives (7 + 1) / 2 = 4 per line.
        return orientation == 0 ? columns : Math.max(1, (getCount() + rows - 1) / rows);
    }

    private int cellWidth() {
        int w = 0;
        for (int i = 0; i < getCount(); i++) {
            Object item = getItem(i);
            Image icon = icon(item);
            // The widest item sets every cell: its icon width plus a 2-pixel gap, plus its label
            // width.
            w = Math.max(w, (icon == null ? 0 : icon.getWidth() + 2) + getStyle().getFont().stringWidth(label(item)));
        }
        // Adds 4 pixels of padding; painting starts 2 pixels into the cell.
        return w + 4;
    }

    private int cellHeight() {
        int h = getStyle().getFont().getHeight();
        for (int i = 0; i < getCount(); i++) {
            Image icon = icon(getItem(i));
            // The tallest icon may raise the height above the font's; items without an icon do not
            // lower it.
            h = Math.max(h, icon == null ? 0 : icon.getHeight());
        }
        return h + 4;
    }

    int getPreferredWidth() {
        return perLine() * cellWidth() + horizontalSpace();
    }

    int getPreferredHeight() {
        // The number of lines is count / perLine rounded up: 5 items at 2 per line need 3 lines.
        return (getCount() + perLine() - 1) / perLine() * cellHeight() + verticalSpace();
    }

    private int columnWidth() {
        return orientation == 0 ? (width - horizontalSpace()) / perLine() : cellWidth();
    }

    /**
     * The first line shown: the list scrolls so that the selected item is in view.
     */
    private int firstLine() {
        int visibleLines = Math.max(1, (height - verticalSpace()) / cellHeight());
        return Math.max(0, getSelectedIndex() / perLine() - visibleLines + 1);
    }

    void pointerAt(int x, int y) {
        // Maps the point to a cell through the scroll offset; columnWidth is held at 1 or more so
        // the division cannot be by zero. Hits outside the items are ignored.
        int index = (firstLine() + (y - contentTop()) / cellHeight()) * perLine() + (x - contentLeft()) / Math.max(1, columnWidth());
        if (index >= 0 && index < getCount()) {
            select(index);
        }
    }

    void paintContent(Message g, Style s) {
        int per = perLine();
        int cw = columnWidth();
        int ch = cellHeight();
        int first = firstLine();
        // Paints from the first visible line to the end of the list; items below the visible area
        // are still drawn, at positions past the content bottom.
        for (int i = first * per; i < getCount(); i++) {
            Object item = getItem(i);
            int cx = contentLeft() + i % per * cw;
            int cy = contentTop() + (i / per - first) * ch;
            Style cell = s;
            // Only a focused list marks its selection, with the selected style's background behind
            // that cell.
            if (i == getSelectedIndex() && isFocused()) {
                cell = getSelectedStyle();
                g.setColor(cell.getBgColor());
                g.fillRect(cx, cy, cw, ch);
            }
            g.setColor(cell.getFgColor());
            int x = cx + 2;
            Image icon = icon(item);
            if (icon != null) {
                g.drawImage(icon, x, cy + (ch - icon.getHeight()) / 2);
                x += icon.getWidth() + 2;
            }
            g.drawString(label(item), x, cy + (ch - s.getFont().getHeight()) / 2);
        }
    }

    private void select(int index) {
        int from = getSelectedIndex();
        model.setSelectedIndex(index);
        // Highlight listeners hear only of real moves; selecting the same index again just
        // repaints.
        if (from != index) {
            highlightListeners.notifyHighlight(this, true);
        }
        repaint();
    }

    boolean keyPressed(int action) {
        // List listeners are told before action handlers.
        if (isFire(action)) {
            listListeners.notifyChosen(this);
            actionListeners.notifyAction(new UiEvent(this));
            return true;
        }
        int back = orientation == 0 ? Canvas.UP : Canvas.LEFT;
        int forth = orientation == 0 ? Canvas.DOWN : Canvas.RIGHT;
        // Moves stop at the ends without wrapping and return false there.
        if (action == back && getSelectedIndex() > 0) {
            select(getSelectedIndex() - 1);
            return true;
        }
        if (action == forth && getSelectedIndex() < getCount() - 1) {
            select(getSelectedIndex() + 1);
            return true;
        }
        return false;
    }

    void focusChanged(boolean gained) {
        highlightListeners.notifyHighlight(this, gained);
    }
}
