package unnamed;

/**
 * The content of a form: the nodes between its title and its soft keys, one under another unless
 * another layout is set.
 */
public final class ContentCard extends NearHost {
    public ContentCard() {
        super("ContentCard", new LayoutSpec(2));
    }
}
