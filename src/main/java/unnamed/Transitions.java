package unnamed;

/**
 * Slide transitions between two nodes (slot one leaves, slot two arrives) over a duration in ms.
 * create() slides the new node in over the old one, which stays; createSlide() pushes the old one out as the
 * new one comes in. Direction 0 is sideways, 1 vertical; reverse comes from the other side.
 * isReady() is true while the transition still has steps to paint.
 */
public final class Transitions extends Operation {
    private final boolean push;
    private final int direction;
    private final boolean reverse;
    private final int duration;
    private long start;

    private Transitions(boolean push, int direction, boolean reverse, int duration) {
        this.push = push;
        this.direction = direction;
        this.reverse = reverse;
        this.duration = duration;
    }

    public static Operation create(int direction, boolean reverse, int duration) {
        return new Transitions(false, direction, reverse, duration);
    }

    public static Operation createSlide(int direction, boolean reverse, int duration) {
        return new Transitions(true, direction, reverse, duration);
    }

    public final Operation duplicate() {
        return new Transitions(push, direction, reverse, duration);
    }

    public final void onReset() {
        // Both isReady and handle measure from this moment, so it must run before the first paint.
        start = System.currentTimeMillis();
    }

    public final boolean isReady() {
        return System.currentTimeMillis() - start < duration;
    }

    public final void handle(Message g) {
        ViewNode to = getSecond();
        if (to == null) {
            return;
        }
        int size = direction == 0 ? to.getWidth() : to.getHeight();
        // Share of size covered so far, capped at size. Example: size 240, duration 300 ms, 150 ms
        // gone gives 120. Math.max keeps a duration of 0 from dividing by zero, and the long
        // product cannot overflow int.
        int done = (int) Math.min(size, (System.currentTimeMillis() - start) * size / Math.max(1, duration));
        int sign = reverse ? -1 : 1;
        if (getFirst() != null) {
            // When pushing, the old node moves the same distance the other way; otherwise it stays
            // put under the new one.
            paintAt(g, getFirst(), push ? -sign * done : 0);
        }
        // The arriving node starts a full size away and reaches offset 0 once done equals size.
        paintAt(g, to, sign * (size - done));
    }

    private void paintAt(Message g, ViewNode node, int offset) {
        int dx = direction == 0 ? offset : 0;
        int dy = direction == 0 ? 0 : offset;
        node.paintClipped(g, node.getAbsoluteX() + dx, node.getAbsoluteY() + dy);
    }
}
