package unnamed;

/**
 * Places nodes side by side in a row.
 */
public final class RowLayout extends LayoutSpec {
    public RowLayout() {
        super(1);
    }
}
