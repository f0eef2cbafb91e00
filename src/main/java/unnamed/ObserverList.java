/*
 * Keeps listeners in add order and calls them through one method per listener interface. Each
 * notify method casts every entry to its own interface, so one list must hold only one kind of
 * listener. Every notify works on a copy of the list taken first, so a listener added or removed
 * during a call takes effect from the next notification on.
 */
package unnamed;

import java.util.Vector;

/**
 * A list of listeners with one notify method per kind of listener it holds.
 */
final class ObserverList {
    private final Vector listeners = new Vector();

    /**
     * Duplicates are kept, so a listener added twice is called twice; remove takes out only the
     * first copy.
     */
    final void add(Object listener) {
        listeners.addElement(listener);
    }

    final void remove(Object listener) {
        listeners.removeElement(listener);
    }

    private Object[] snapshot() {
        Object[] all = new Object[listeners.size()];
        listeners.copyInto(all);
        return all;
    }

    final void notifyAdded(int size, int count) {
        Object[] all = snapshot();
        for (int i = 0; i < all.length; i++) {
            ((ItemListener) all[i]).itemsAdded(size, count);
        }
    }

    final void notifyRange(int from, int to) {
        Object[] all = snapshot();
        for (int i = 0; i < all.length; i++) {
            ((RangeListener) all[i]).rangeChanged(from, to);
        }
    }

    final void notifyRegion(Message g, Rect r) {
        Object[] all = snapshot();
        for (int i = 0; i < all.length; i++) {
            ((RegionListener) all[i]).onRegion(g, r);
        }
    }

    final void notifyAction(UiEvent event) {
        Object[] all = snapshot();
        // Stops at the first handler that consumes the event; later handlers are not called.
        for (int i = 0; i < all.length && !event.isConsumed(); i++) {
            ((ActionHandler) all[i]).actionPerformed(event);
        }
    }

    final void notifyChosen(ConnectionEvent list) {
        Object[] all = snapshot();
        for (int i = 0; i < all.length; i++) {
            ((ListListener) all[i]).itemChosen(list);
        }
    }

    final void notifyHighlight(ViewNode node, boolean on) {
        Object[] all = snapshot();
        for (int i = 0; i < all.length; i++) {
            if (on) {
                ((HighlightListener) all[i]).onHighlight(node);
            } else {
                ((HighlightListener) all[i]).onUnhighlight(node);
            }
        }
    }

    final void notifyButton(ViewNode node, boolean pressed) {
        Object[] all = snapshot();
        for (int i = 0; i < all.length; i++) {
            if (pressed) {
                ((ButtonHandler) all[i]).onPress(node);
            } else {
                ((ButtonHandler) all[i]).onRelease(node);
            }
        }
    }

    final void notifyStyle(String property, Style source) {
        Object[] all = snapshot();
        for (int i = 0; i < all.length; i++) {
            ((StyleListener) all[i]).onStyleChanged(property, source);
        }
    }
}
