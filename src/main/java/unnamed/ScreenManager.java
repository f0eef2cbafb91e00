/*
 * Builds a form as a host whose own children are the title at the top, the soft key bar and
 * message line at the bottom, and a scrollable content card between; calls that add, clear or lay
 * out content go to that card. Input goes to the soft keys and an open command menu first, then to
 * the focused node, and otherwise moves the focus along the card's focusable nodes. When shown,
 * the form lays itself out to the display size, focuses the first focusable node unless focus is
 * already inside the card, and may start a transition; animate steps the running tasks and
 * paintOverlays draws them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A form: the title line (whose icon is the busy loader), the content card, a message line and
 * the soft keys. Two commands stand on the two soft keys; with more, one soft key opens a menu of
 * them all. Commands go to the action handler. Keys move the focus through the focusable nodes
 * of the content, or go to the focused node first. Transitions run when forms change.
 */
public class ScreenManager extends NearHost {
    static final int LEFT_SOFT_KEY = -6;
    static final int RIGHT_SOFT_KEY = -7;
    /**
     * One sentinel shared by all forms, compared by identity to tell that a soft key opens the
     * menu.
     */
    private static final Widget MENU = new Widget("Menu");
    private final TextItem title = new TextItem("Title", "", null);
    private final TextItem messageLine = new TextItem("Message", "", null);
    private final TextItem leftSoft = new TextItem("SoftButton", "", null);
    private final TextItem rightSoft = new TextItem("SoftButton", "", null);
    private ContentCard content = new ContentCard();
    private final Vector commands = new Vector();
    private final Vector running = new Vector();
    private final ObserverList regions = new ObserverList();
    private ActionHandler handler;
    private ViewNode focused;
    private ConnectionEvent menu;
    private Operation transitionIn;
    private Operation transitionOut;
    private Operation menuTransitionIn;
    private Operation menuTransitionOut;
    private boolean smoothScrolling = true;

    public ScreenManager() {
        this("Form");
    }

    ScreenManager(String styleName) {
        super(styleName, new LayoutSpec(2));
        content.scrollable = true;
        NearHost softBar = new NearHost("SoftBar", new RowLayout());
        softBar.addChild("", leftSoft);
        softBar.addChild("", rightSoft);
        rightSoft.getStyle().setAlign(1);
        messageLine.setVisible(false);
        // Order matters: the bar is added to South before the message line, so the bar sits at the
        // very bottom with the message line just above it. addChild is used because addComponent
        // here sends nodes to the card.
        addChild("North", title);
        addChild("South", softBar);
        addChild("South", messageLine);
        addChild("Center", content);
    }

    public ScreenManager getScreen() {
        return this;
    }

    public final TaskQueue getDisplay() {
        return TaskQueue.getInstance();
    }

    public final TextItem getLoaderPanel() {
        return title;
    }

    /**
     * Shows the title key on the form.
     */
    public void switchTo(String titleKey) {
        title.setText(titleKey);
    }

    public final void setTitle(String text, boolean center) {
        title.setText(text);
        title.getStyle().setAlign(center ? 2 : 0);
    }

    public final void setTitleWithColor(String text, boolean center, String rgb) {
        setTitle(text, center);
        // Accepts hex with or without a leading #, so "#FF8800" and "FF8800" both give 0xFF8800;
        // other text throws NumberFormatException.
        title.getStyle().setBgColor(Integer.parseInt(rgb.startsWith("#") ? rgb.substring(1) : rgb, 16));
        title.getStyle().setTransparency(255);
    }

    public final void setContentCard(ContentCard card) {
        // The new card keeps the old one's scroll setting, and linkNodes puts it at the old card's
        // index so it stays in the Center region.
        card.scrollable = content.scrollable;
        ContentCard old = content;
        content = card;
        linkNodes(old, card);
    }

    public final void addComponent(ViewNode node) {
        content.addComponent(node);
    }

    public final void addComponent(String constraint, ViewNode node) {
        content.addComponent(constraint, node);
    }

    public final void clear() {
        content.removeAll();
    }

    public final void setLayout(LayoutSpec layout) {
        content.setLayout(layout);
    }

    public final void resetLayout() {
        content.setLayout(new LayoutSpec(2));
    }

    public final void setScrollable(boolean scrollable) {
        content.scrollable = scrollable;
        refresh();
    }

    public final void setSmoothScrolling(boolean smooth) {
        smoothScrolling = smooth;
    }

    public final void setTransition(Operation transition) {
        transitionIn = transition;
        transitionOut = transition;
    }

    public final void setTransitionIn(Operation transition) {
        transitionIn = transition;
    }

    public final void setTransitionOut(Operation transition) {
        transitionOut = transition;
    }

    public final void setMenuTransitions(Operation in, Operation out) {
        menuTransitionIn = in;
        menuTransitionOut = out;
    }

    public final void setActionHandler(ActionHandler handler) {
        this.handler = handler;
    }

    public final void addCommand(Widget command) {
        commands.addElement(command);
        updateCommands();
    }

    public final void removeAllCommands() {
        commands.removeAllElements();
        updateCommands();
    }

    private Widget softCommand(boolean left) {
        int n = commands.size();
        Widget first = n > 0 ? (Widget) commands.elementAt(0) : null;
        // No commands leave both sides empty, one shows only on one side, two take a side each,
        // and three or more put Menu on the second side.
        Widget other = n == 2 ? (Widget) commands.elementAt(1) : n > 2 ? MENU : null;
        // Unless the look reverses the soft keys, the left side gets the first command: reverse
        // false and left true give first, reverse true and left true give the other.
        return left != ThemeManager.getInstance().getLook().isReverseSoftButtons() ? first : other;
    }

    private String softLabel(Widget command) {
        if (command == null) {
            return "";
        }
        if (menu != null) {
            // While the menu is open, the side holding Menu reads Select and the side holding a
            // command reads Cancel.
            return command == MENU ? "Select" : "Cancel";
        }
        return command.getLabel();
    }

    public final void updateCommands() {
        leftSoft.setText(softLabel(softCommand(true)));
        rightSoft.setText(softLabel(softCommand(false)));
        refresh();
    }

    /**
     * Shows the text key in the message line; an empty text hides the line.
     */
    public final void showMessage(String text) {
        messageLine.setText(text);
        messageLine.setVisible(text != null && text.length() > 0);
        refresh();
    }

    public void show() {
        TaskQueue.getInstance().show(this);
    }

    /**
     * Back to the start: the first node focused, scrolled to the top, no menu open.
     */
    public final void reset() {
        menu = null;
        content.scrollY = 0;
        // Clearing focus first makes focusFirst choose the first focusable node, since it keeps
        // any focus still inside the card.
        setFocus(null);
        focusFirst();
        updateCommands();
    }

    void fire(Widget command) {
        if (handler != null) {
            handler.actionPerformed(new UiEvent(command));
        }
    }

    void shown(ScreenManager old) {
        layoutForm();
        focusFirst();
        updateCommands();
        // The outgoing form's out transition wins over this form's in transition; nothing runs
        // when there was no form before or the same form is shown again.
        Operation transition = old == null || old == this ? null : old.transitionOut != null ? old.transitionOut : transitionIn;
        if (transition != null) {
            Operation step = transition.duplicate();
            step.setSlots(old, this);
            step.onReset();
            register(step);
        }
    }

    final void layoutForm() {
        TaskQueue queue = TaskQueue.getInstance();
        if (queue != null) {
            onLayout(queue.getDisplayWidth(), queue.getDisplayHeight());
        }
    }

    public void onResize(int width, int height) {
        onLayout(width, height);
    }

    public void onLayout(int width, int height) {
        setBounds(0, 0, width, height);
        doLayout();
        // Layout may move the focused node, so the card scrolls to keep it in view.
        if (focused != null) {
            content.scrollToShow(focused);
        }
        repaint();
    }

    private Vector focusables() {
        Vector nodes = new Vector();
        content.collectFocusable(nodes);
        return nodes;
    }

    private void focusFirst() {
        // Keeps the current focus while it is still inside the card, for example when the form is
        // shown again.
        if (focused == null || !content.contains(focused)) {
            Vector nodes = focusables();
            setFocus(nodes.isEmpty() ? null : (ViewNode) nodes.elementAt(0));
        }
    }

    private void setFocus(ViewNode node) {
        // The old node loses focus before the new one gains it; passing the same node keeps it
        // focused.
        if (focused != null && focused != node) {
            focused.setFocused(false);
        }
        focused = node;
        if (node != null) {
            node.setFocused(true);
            content.scrollToShow(node);
        }
        repaint();
    }

    public final void activate(ActivationToggle toggle) {
        setFocus(toggle.getNode());
    }

    private void openMenu() {
        Object[] items = new Object[commands.size()];
        commands.copyInto(items);
        menu = new ConnectionEvent(items);
        menu.setOrientation(0);
        menu.setStyleName("Menu");
        menu.setFocused(true);
        menu.width = width - 16;
        // The menu is inset 8 pixels each side and capped to the room between title and soft keys:
        // height 320, title 20, soft keys 24 and a wanted 400 give 276, placed at y 20 just above
        // the soft keys.
        int h = Math.min(menu.getPreferredHeight(), height - title.height - leftSoft.height);
        menu.setBounds(8, height - leftSoft.height - h, width - 16, h);
        Operation in = menuTransitionIn != null ? menuTransitionIn : ThemeManager.getInstance().getLook().getMenuTransitionIn();
        if (in != null) {
            Operation step = in.duplicate();
            step.setSlots(null, menu);
            step.onReset();
            register(step);
        }
        updateCommands();
    }

    private void closeMenu() {
        menu = null;
        updateCommands();
    }

    private void softKey(boolean left) {
        Widget command = softCommand(left);
        if (menu != null) {
            // Only the Select side fires the highlighted command; the other side just closes. The
            // menu closes before firing, so the handler sees the form without it.
            Widget chosen = command == MENU ? (Widget) menu.getCandidate() : null;
            closeMenu();
            if (chosen != null) {
                fire(chosen);
            }
        } else if (command == MENU) {
            openMenu();
        } else if (command != null) {
            fire(command);
        }
    }

    final void keyPressed(int code, int action) {
        if (code == LEFT_SOFT_KEY || code == RIGHT_SOFT_KEY) {
            softKey(code == LEFT_SOFT_KEY);
        } else if (menu != null) {
            if (isFire(action)) {
                Widget chosen = (Widget) menu.getCandidate();
                closeMenu();
                fire(chosen);
            } else {
                menu.keyPressed(action);
            }
        } else if (focused == null || !focused.keyPressed(action)) {
            Vector nodes = focusables();
            int step = action == Canvas.UP || action == Canvas.LEFT ? -1 : action == Canvas.DOWN || action == Canvas.RIGHT ? 1 : 0;
            // indexOf gives -1 when nothing is focused, so DOWN or RIGHT then focuses the first
            // node, if any, while UP or LEFT gives -2 and is ignored; at either end the focus
            // stays, with no wrapping.
            int next = nodes.indexOf(focused) + step;
            if (step != 0 && next >= 0 && next < nodes.size()) {
                setFocus((ViewNode) nodes.elementAt(next));
            }
        }
        repaint();
    }

    final void keyReleased(int code, int action) {
        if (menu == null && focused != null) {
            // Releases go to the focused node so a button can fire its action on release; with a
            // menu open they are dropped.
            focused.keyReleased(action);
        }
        repaint();
    }

    final void pointerReleased(int px, int py) {
        // Anything at or below the top of the soft keys counts as a soft key, the left half for
        // the left key.
        if (py >= leftSoft.getAbsoluteY()) {
            softKey(px < width / 2);
            return;
        }
        Vector nodes = focusables();
        for (int i = 0; i < nodes.size(); i++) {
            ViewNode node = (ViewNode) nodes.elementAt(i);
            int nx = node.getAbsoluteX();
            int ny = node.getAbsoluteY();
            if (px >= nx && px < nx + node.width && py >= ny && py < ny + node.height) {
                setFocus(node);
                // A tap focuses the node, passes it the point relative to its corner, then sends a
                // FIRE press and release as the fire key would.
                node.pointerAt(px - nx, py - ny);
                node.keyPressed(Canvas.FIRE);
                node.keyReleased(Canvas.FIRE);
                return;
            }
        }
    }

    final void register(Task task) {
        running.addElement(task);
        repaint();
    }

    final void unregister(Task task) {
        running.removeElement(task);
    }

    final void notifyIdle() {
        repaint();
    }

    final ObserverList getRegionHandler() {
        return regions;
    }

    /**
     * Steps the running transitions; true while any ran.
     */
    final boolean animate() {
        // Works on a copy, since finished tasks are removed from running during the loop.
        Object[] tasks = new Object[running.size()];
        running.copyInto(tasks);
        for (int i = 0; i < tasks.length; i++) {
            if (!((Task) tasks[i]).isReady()) {
                running.removeElement(tasks[i]);
            }
        }
        // Counts the tasks at the start of the step, so the step that removes the last one still
        // returns true.
        return tasks.length > 0;
    }

    void paint(Message g) {
        // Covers what the display showed before, also with no theme to give the form a background.
        g.setColor(getStyle().getBgColor());
        g.fillRect(0, 0, width, height);
        super.paint(g);
        if (menu != null) {
            menu.paintClipped(g, menu.x, menu.y);
        }
    }

    /**
     * Paints the running transitions over the form, then tells the region listeners.
     */
    final void paintOverlays(Message g) {
        Object[] tasks = new Object[running.size()];
        running.copyInto(tasks);
        for (int i = 0; i < tasks.length; i++) {
            ((Task) tasks[i]).handle(g);
        }
        // The rectangle passed is the whole form, from 0,0 at its width and height.
        regions.notifyRegion(g, new Rect(0, 0, width, height));
    }
}
