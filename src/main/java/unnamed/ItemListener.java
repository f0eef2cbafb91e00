package unnamed;

/**
 * Told when items are added to a SelectableList: the new size and how many were added.
 */
public interface ItemListener {
    /**
     * With 5 items and 3 added, size is 8 and count is 3.
     */
    void itemsAdded(int size, int count);
}
