package unnamed;

/**
 * Told when a node gets the highlight (focus, or its selection moves) and when it loses it.
 */
public interface HighlightListener {
    /**
     * Called for the node that has just gained the highlight.
     */
    void onHighlight(ViewNode node);

    /**
     * Called when that node loses the highlight, through focus or selection leaving it.
     */
    void onUnhighlight(ViewNode node);
}
