package unnamed;

import java.util.Vector;

/**
 * List data model.
 */
public class SelectableList {
    /**
     * The Vector constructor stores the caller's vector itself, so later changes by the caller
     * show up here.
     */
    private Vector items;

    private ObserverList itemListeners = new ObserverList();

    private ObserverList rangeListeners = new ObserverList();

    /**
     * Starts at 0 even for an empty list, and is never checked against size.
     */
    private int selectedIndex = 0;

    /**
     * getItem
     * 
     * @param index
     *            int
     * @return Object
     */
    public Object getItem(int index) {
        // Out-of-range indexes, negative ones included, return null instead of throwing.
        if (index >= this.size() || index < 0)
            return null;
        else
            return items.elementAt(index);
    }

    /**
     * Gets the number of items in the list.
     * 
     * @return int
     */
    public int size() {
        return items.size();
    }

    /**
     * getSelectedIndex
     * 
     * @return int
     */
    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * setSelectedIndex
     * 
     * @param i
     *            int
     */
    public void setSelectedIndex(int i) {
        int previous = this.selectedIndex;
        this.selectedIndex = i;
        // Range listeners receive the old and new index, even when they are equal; any value is
        // accepted.
        this.rangeListeners.notifyRange(previous, this.selectedIndex);
    }

    public void addItemListener(ItemListener listener) {
        this.itemListeners.add(listener);
    }

    public void removeItemListener(ItemListener listener) {
        this.itemListeners.remove(listener);
    }

    public void addRangeListener(RangeListener listener) {
        this.rangeListeners.add(listener);
    }

    public void removeRangeListener(RangeListener listener) {
        this.rangeListeners.remove(listener);
    }

    /**
     * addItem
     * 
     * @param item
     *            Object
     */
    public void addItem(Object item) {
        this.items.addElement(item);
        // Passes the new size. For example, the first item added gives notifyAdded(1, 1).
        this.itemListeners.notifyAdded(this.items.size(), 1);
    }

    /**
     * Creates a new empty list.
     */
    public SelectableList() {
        this.items = new Vector();
    }

    /**
     * Creates a new list.
     * 
     * @param items
     *            the items in the new list.
     */
    public SelectableList(Vector items) {
        this.items = items;
    }

    /**
     * Creates a new list.
     * 
     * @param items
     *            the items in the new list.
     */
    public SelectableList(Object[] items) {
        this.items = toVector(items);
    }

    private static Vector toVector(Object[] items) {
        // A null array gives a list holding one empty-string item, so size is 1, not 0.
        if (items == null) {
            items = new Object[] { "" };
        }
        Vector list = new Vector(items.length);
        for (int i = 0; i < items.length; i++) {
            list.addElement(items[i]);
        }
        return list;
    }

}
