package unnamed;

/**
 * Told when the selected index of a SelectableList moves.
 */
public interface RangeListener {
    void rangeChanged(int from, int to);
}
