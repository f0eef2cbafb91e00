/*
 * While an item is highlighted, paints the owning screen's toolbar with a fixed background at
 * transparency 100, then drops it to transparency 0.
 */
package unnamed;

final class ToolbarCommandListener implements HighlightListener {
    private final BaseScreen screen;
    public final void onHighlight(ViewNode widget) {
        screen.toolbar.getStyle().setBgColor(16777147);
        screen.toolbar.getStyle().setTransparency(100);
    }
    public final void onUnhighlight(ViewNode widget) {
        screen.toolbar.getStyle().setTransparency(0);
    }
    ToolbarCommandListener(BaseScreen owner) {
        screen= owner;
    }
}
