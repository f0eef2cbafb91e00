package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A node of a screen: bounds inside its owner, a style for the normal and one for the focused
 * look (kept alike but for colors by a StyleApplier), focus, visibility and painting.
 */
public class ViewNode {
    int x;
    int y;
    int width;
    int height;
    private NearHost owner;
    private Style style;
    private Style selectedStyle;
    private boolean focusable;
    private boolean focused;
    private boolean visible = true;

    ViewNode(String styleName) {
        setStyleName(styleName);
    }

    public final Style getStyle() {
        return style;
    }

    public final Style getSelectedStyle() {
        return selectedStyle;
    }

    /**
     * Takes both styles from the theme under this name.
     */
    public final void setStyleName(String name) {
        style = ThemeManager.getInstance().getStyle(name, false);
        selectedStyle = ThemeManager.getInstance().getStyle(name, true);
        // One applier listens to both styles, so a change to either reaches the other.
        StyleApplier applier = new StyleApplier(style, selectedStyle);
        style.addStyleListener(applier);
        selectedStyle.addStyleListener(applier);
    }

    Style currentStyle() {
        return focused ? selectedStyle : style;
    }

    public final void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    boolean isFocusable() {
        // A hidden node never takes focus, whatever its focusable flag.
        return focusable && visible;
    }

    final boolean isFocused() {
        return focused;
    }

    final void setFocused(boolean focused) {
        // focusChanged runs only on a real change, never twice for the same state.
        if (this.focused != focused) {
            this.focused = focused;
            focusChanged(focused);
        }
    }

    void focusChanged(boolean gained) {
    }

    final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
        repaint();
    }

    final NearHost getOwner() {
        return owner;
    }

    final void setOwner(NearHost owner) {
        this.owner = owner;
    }

    final void attach(ScreenManager screen) {
        // The screen takes the owner slot, so a node attached to a form has it as its root.
        owner = screen;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    final int getAbsoluteX() {
        // Sums the owner chain plus each owner's child offset; a node without owner uses its own
        // x.
        return owner == null ? x : owner.getAbsoluteX() + owner.childOffsetX() + x;
    }

    final int getAbsoluteY() {
        return owner == null ? y : owner.getAbsoluteY() + owner.childOffsetY() + y;
    }

    /**
     * The form this node is in, or null.
     */
    public ScreenManager getScreen() {
        return owner == null ? null : owner.getScreen();
    }

    public void repaint() {
        TaskQueue queue = TaskQueue.getInstance();
        if (queue != null) {
            queue.repaint();
        }
    }

    final void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    final int horizontalSpace() {
        Style s = style;
        // Slots 2 and 3 are the sides, as contentLeft uses 2; the border counts once per side.
        // Example: padding 2+2, margin 1+1, border 1 gives 8.
        return s.getPadding(2) + s.getPadding(3) + s.getMargin(2) + s.getMargin(3) + 2 * borderThickness(s);
    }

    final int verticalSpace() {
        Style s = style;
        return s.getPadding(0) + s.getPadding(1) + s.getMargin(0) + s.getMargin(1) + 2 * borderThickness(s);
    }

    private static int borderThickness(Style s) {
        return s.getBorder() == null ? 0 : s.getBorder().getThickness();
    }

    final int contentLeft() {
        return style.getMargin(2) + style.getPadding(2) + borderThickness(style);
    }

    final int contentTop() {
        return style.getMargin(0) + style.getPadding(0) + borderThickness(style);
    }

    /**
     * With no content the preferred size is just the spacing around it.
     */
    int getPreferredWidth() {
        return horizontalSpace();
    }

    int getPreferredHeight() {
        return verticalSpace();
    }

    /**
     * Paints the background, the border and then the content, in the node's own coordinates.
     */
    void paint(Message g) {
        if (!visible) {
            return;
        }
        // A focused node paints with its selected style.
        Style s = currentStyle();
        int mx = s.getMargin(2);
        int my = s.getMargin(0);
        // Background and border sit inside the margins. Example: width 100 with margins 4 and 6
        // paints 90 wide from x 4.
        int w = width - mx - s.getMargin(3);
        int h = height - my - s.getMargin(1);
        // A transparency of 0 draws no background fill; the byte cast keeps only the low 8 bits.
        if (s.getTransparency() > 0) {
            g.setColor(s.getBgColor());
            g.fillTranslucentRect(mx, my, w, h, (byte) s.getTransparency());
        }
        if (s.getBgImage() != null) {
            g.drawImage(s.getBgImage(), mx, my);
        }
        if (s.getBorder() != null) {
            s.getBorder().paint(g, mx, my, w, h);
        }
        // Font and color are set first, so paintContent draws in the current style.
        g.setFont(s.getFont());
        g.setColor(s.getFgColor());
        paintContent(g, s);
    }

    void paintContent(Message g, Style s) {
    }

    /**
     * Paints the node with its top left corner at the absolute point, clipped to its bounds.
     */
    final void paintClipped(Message g, int absX, int absY) {
        // The clip is saved here because clipRect only narrows it; it is restored after, so later
        // painting is not held to this node.
        Graphics ng = (Graphics) g.getNativeGraphics();
        int cx = ng.getClipX();
        int cy = ng.getClipY();
        int cw = ng.getClipWidth();
        int ch = ng.getClipHeight();
        // Moves by the gap to the current origin, so the node's 0,0 lands on absX, absY; undone
        // right after painting.
        int dx = absX - g.getOriginX();
        int dy = absY - g.getOriginY();
        g.translate(dx, dy);
        g.clipRect(0, 0, width, height);
        paint(g);
        g.translate(-dx, -dy);
        ng.setClip(cx, cy, cw, ch);
    }

    /**
     * Handles a key (Canvas game action, or the fire key); true when the node used it.
     */
    boolean keyPressed(int action) {
        return false;
    }

    /**
     * Told where the pointer was released, in the node's own coordinates, before it fires.
     */
    void pointerAt(int x, int y) {
    }

    boolean keyReleased(int action) {
        return false;
    }

    static boolean isFire(int action) {
        return action == Canvas.FIRE;
    }
}
