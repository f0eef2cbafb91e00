/*
 * Holds an ordered list of child nodes, each with a constraint string kept at the same index in a
 * parallel vector. Adding, removing or swapping a child, or changing the layout, calls refresh,
 * which lays out the whole form when the host is on a screen and then repaints. doLayout places
 * North and South children first, hands the room left to the LayoutSpec, clamps the scroll offset,
 * then lays out nested hosts in turn. Painting shifts children by the scroll offset, and
 * collectFocusable gives the order the focus walks in.
 */
package unnamed;

import java.util.Vector;

/**
 * A node holding other nodes. Nodes added with "North" stack at the top and with "South" at the
 * bottom; the rest are placed by the layout in the room between. A scrollable host lays its nodes
 * out at their preferred height and scrolls to keep the focused one in view.
 */
public class NearHost extends ViewNode {
    private final Vector children = new Vector();
    /**
     * Read by the child's index; any string other than North or South puts the child in the
     * center.
     */
    private final Vector constraints = new Vector();
    private LayoutSpec layout;
    private Vector connectionJobs;
    boolean scrollable;
    /**
     * How far the center is scrolled down, in pixels; doLayout keeps it within the overflow.
     */
    int scrollY;

    public NearHost(LayoutSpec layout) {
        this("Container", layout);
    }

    NearHost(String styleName, LayoutSpec layout) {
        super(styleName);
        this.layout = layout;
    }

    static Vector getConnectionJobs(NearHost host) {
        return host.connectionJobs;
    }

    static void setConnectionJobs(NearHost host, Vector jobs) {
        host.connectionJobs = jobs;
    }

    public void addComponent(ViewNode node) {
        addComponent("", node);
    }

    public void addComponent(String constraint, ViewNode node) {
        addChild(constraint, node);
    }

    /**
     * Both vectors must grow together, because a child's constraint is found at the child's own
     * index.
     */
    final void addChild(String constraint, ViewNode node) {
        children.addElement(node);
        constraints.addElement(constraint);
        node.setOwner(this);
        refresh();
    }

    /**
     * True when the node is in this host or in any host inside it.
     */
    public boolean contains(ViewNode node) {
        for (int i = 0; i < children.size(); i++) {
            Object child = children.elementAt(i);
            // Searches nested hosts depth first, so a node deep inside a card counts as contained.
            if (child == node || child instanceof NearHost && ((NearHost) child).contains(node)) {
                return true;
            }
        }
        return false;
    }

    public void removeAll() {
        children.removeAllElements();
        constraints.removeAllElements();
        scrollY = 0;
        refresh();
    }

    public void setLayout(LayoutSpec layout) {
        this.layout = layout;
        refresh();
    }

    /**
     * Lays the form out again and repaints it.
     */
    public void refresh() {
        ScreenManager screen = getScreen();
        if (screen != null) {
            screen.layoutForm();
        }
        repaint();
    }

    /**
     * Puts next where old stands, through the transition when one is given.
     */
    public void replace(ViewNode old, ViewNode next, Operation transition) {
        // The swap happens in the old node's own host, which may be a host nested inside this one.
        NearHost holder = old.getOwner();
        ScreenManager screen = getScreen();
        if (transition == null || screen == null) {
            holder.linkNodes(old, next);
        } else {
            // The registered job gets a duplicate, not the transition that was passed in.
            Operation op = transition.duplicate();
            screen.register(new ConnectionJob(this, holder, old, next, op));
        }
    }

    final void linkNodes(ViewNode source, ViewNode target) {
        int i = children.indexOf(source);
        // An unknown source changes nothing but still relays out; the constraint at the index
        // stays, so the new node takes the old one's region, for example Center.
        if (i >= 0) {
            children.setElementAt(target, i);
            target.setOwner(this);
        }
        refresh();
    }

    int childOffsetX() {
        return 0;
    }

    int childOffsetY() {
        return -scrollY;
    }

    final ViewNode childAt(int i) {
        return (ViewNode) children.elementAt(i);
    }

    private Vector centerNodes() {
        Vector center = new Vector();
        for (int i = 0; i < children.size(); i++) {
            String c = (String) constraints.elementAt(i);
            if (!c.equals("North") && !c.equals("South") && childAt(i).isVisible()) {
                center.addElement(children.elementAt(i));
            }
        }
        return center;
    }

    final void doLayout() {
        int left = contentLeft();
        int top = contentTop();
        int w = width - horizontalSpace();
        int bottom = top + height - verticalSpace();
        for (int i = 0; i < children.size(); i++) {
            ViewNode child = childAt(i);
            String c = (String) constraints.elementAt(i);
            child.width = w;
            // Width is fixed first because preferred height is measured at a width; hidden
            // children take no room.
            int h = child.isVisible() ? child.getPreferredHeight() : 0;
            if (c.equals("North")) {
                child.setBounds(left, top, w, h);
                top += h;
            } else if (c.equals("South")) {
                // South children stack upward from the bottom in the order added, so the first one
                // added sits lowest.
                bottom -= h;
                child.setBounds(left, bottom, w, h);
            }
        }
        Vector center = centerNodes();
        int visible = bottom - top;
        int h = visible;
        if (scrollable) {
            // A scrollable host lets the center grow to its full preferred height instead of only
            // the room left.
            h = layout.preferredHeight(center, w);
        }
        layout.arrange(center, left, top, w, h);
        // Clamps the scroll to the overflow: with 100 visible and 250 of content the limit is 150,
        // so a scrollY of 200 becomes 150; when not scrollable h equals visible and any positive
        // scrollY drops to 0.
        scrollY = Math.min(scrollY, Math.max(0, h - visible));
        for (int i = 0; i < children.size(); i++) {
            if (children.elementAt(i) instanceof NearHost) {
                ((NearHost) children.elementAt(i)).doLayout();
            }
        }
    }

    int getPreferredWidth() {
        int w = layout.preferredWidth(centerNodes());
        for (int i = 0; i < children.size(); i++) {
            // Every child counts here, North and South included, so the widest one sets the width.
            w = Math.max(w, childAt(i).getPreferredWidth());
        }
        return w + horizontalSpace();
    }

    int getPreferredHeight() {
        // Uses the width already assigned, so the result fits only after the owner has set this
        // host's width.
        int w = width - horizontalSpace();
        int h = layout.preferredHeight(centerNodes(), w);
        for (int i = 0; i < children.size(); i++) {
            String c = (String) constraints.elementAt(i);
            if ((c.equals("North") || c.equals("South")) && childAt(i).isVisible()) {
                childAt(i).width = w;
                h += childAt(i).getPreferredHeight();
            }
        }
        return h + verticalSpace();
    }

    void paintContent(Message g, Style s) {
        for (int i = 0; i < children.size(); i++) {
            ViewNode child = childAt(i);
            // Children keep their unscrolled positions; the offset of -scrollY moves them up as
            // they are painted.
            child.paintClipped(g, g.getOriginX() + childOffsetX() + child.x, g.getOriginY() + childOffsetY() + child.y);
        }
    }

    final void collectFocusable(Vector out) {
        for (int i = 0; i < children.size(); i++) {
            ViewNode child = childAt(i);
            // Hosts themselves never become focus targets; their children are walked depth first
            // in add order, and that order is the one arrow keys move through.
            if (child instanceof NearHost) {
                ((NearHost) child).collectFocusable(out);
            } else if (child.isFocusable()) {
                out.addElement(child);
            }
        }
    }

    /**
     * Scrolls this host, when scrollable, so that the node inside it is in view.
     */
    final void scrollToShow(ViewNode node) {
        if (!scrollable) {
            return;
        }
        // Example: host height 100, scrollY 0 and a node whose top works out to 120 with height 40
        // scroll to 60, putting the node's bottom at the host's bottom; a node above scrollY
        // scrolls up to its top.
        int top = node.getAbsoluteY() - getAbsoluteY() + scrollY;
        if (top < scrollY) {
            scrollY = top;
        } else if (top + node.height > scrollY + height) {
            scrollY = top + node.height - height;
        }
    }
}
