package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The display and its one event thread: it runs queued work and key events in order, paints the
 * form shown when it needs it and steps its transitions. A task that throws is kept as the
 * failure of its DeferredTask and does not stop the thread.
 */
public final class TaskQueue implements Runnable {
    /**
     * Guards queue and dirty. Notifying it wakes a waiting step early for new work or a repaint.
     */
    public static final Object lock = new Object();
    private static TaskQueue instance;
    private final Vector queue = new Vector();
    private final GraphicsBackend backend = new GraphicsBackend();
    private Display display;
    private GameScreen screen;
    private Thread thread;
    private ScreenManager current;
    private Object loader;
    private boolean dirty;

    public static void init(MIDlet midlet) {
        // Only the first call takes effect. Later calls, even with another MIDlet, change nothing.
        if (instance == null) {
            instance = new TaskQueue();
            instance.display = Display.getDisplay(midlet);
            instance.screen = new GameScreen();
            instance.thread = new Thread(instance, "events");
            instance.thread.start();
        }
    }

    public static TaskQueue getInstance() {
        return instance;
    }

    final GraphicsBackend getGraphicsBackend() {
        return backend;
    }

    public final int getDisplayWidth() {
        return screen.getCanvas().getWidth();
    }

    public final int getDisplayHeight() {
        return screen.getCanvas().getHeight();
    }

    public final ScreenManager getCurrent() {
        return current;
    }

    final void setLoader(Object loader) {
        this.loader = loader;
    }

    /**
     * Runs the task on the event thread after the work queued before it.
     */
    public final void callSerially(Runnable task) {
        synchronized (lock) {
            queue.addElement(new DeferredTask(task, 1));
            lock.notifyAll();
        }
    }

    /**
     * Queues a form to show or a task to run.
     */
    final void add(Object item) {
        // A form goes to its own show rather than into the queue.
        if (item instanceof ScreenManager) {
            ((ScreenManager) item).show();
        } else {
            callSerially((Runnable) item);
        }
    }

    /**
     * Stores the text edited natively into the item it was edited for.
     */
    static void save(TextItem item, String value) {
        item.setText(value);
    }

    final boolean isEventThread() {
        return Thread.currentThread() == thread;
    }

    final void show(final ScreenManager form) {
        // Off the event thread the switch is posted, so current and shown() only change on the
        // event thread.
        if (!isEventThread()) {
            callSerially(new Runnable() {
                public void run() {
                    show(form);
                }
            });
            return;
        }
        ScreenManager old = current;
        current = form;
        // shown() receives the previous form, which is null the first time.
        form.shown(old);
        // setCurrent is only called when another displayable is current.
        if (display.getCurrent() != screen.getCanvas()) {
            display.setCurrent(screen.getCanvas());
        }
        repaint();
    }

    final void repaint() {
        synchronized (lock) {
            // Only marks the display dirty. The paint happens in a later step, so several requests
            // in a row give one paint.
            dirty = true;
            lock.notifyAll();
        }
    }

    final void key(final int code, final int action, final boolean pressed) {
        callSerially(new Runnable() {
            public void run() {
                // current is read when the task runs, not when the key came in. Keys arriving
                // before any form is shown are dropped.
                if (current != null && pressed) {
                    current.keyPressed(code, action);
                } else if (current != null) {
                    current.keyReleased(code, action);
                }
            }
        });
    }

    final void pointer(final int x, final int y) {
        callSerially(new Runnable() {
            public void run() {
                if (current != null) {
                    // Only the release of a pointer is passed on.
                    current.pointerReleased(x, y);
                }
            }
        });
    }

    /**
     * Returns once the dialog is answered; on the event thread it goes on handling events.
     */
    final void waitFor(DialogBase dialog) {
        while (!dialog.isAnswered()) {
            // On the event thread a nested step keeps events flowing so the dialog can be
            // answered. Blocking here would stop them. Other threads poll every 40 ms and ignore
            // interrupts.
            if (isEventThread()) {
                step();
            } else {
                synchronized (lock) {
                    try {
                        lock.wait(40);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    public final void run() {
        while (true) {
            step();
        }
    }

    private void step() {
        Runnable task = null;
        ScreenManager form = current;
        // animate() runs outside the lock, before any wait.
        boolean animating = form != null && form.animate();
        synchronized (lock) {
            if (queue.isEmpty() && !dirty) {
                try {
                    // Waits 30 ms while animating and 500 ms otherwise. callSerially or repaint
                    // wakes it sooner.
                    lock.wait(animating ? 30 : 500);
                } catch (InterruptedException e) {
                }
            }
            // At most one task per step, so painting can happen between queued tasks.
            if (!queue.isEmpty()) {
                task = (Runnable) queue.elementAt(0);
                queue.removeElementAt(0);
            }
        }
        if (task != null) {
            // Runs outside the lock, so other threads can keep queueing meanwhile.
            task.run();
        }
        boolean paint;
        synchronized (lock) {
            paint = dirty || animating;
            // Cleared before painting, so a repaint asked for during the paint sets it again and
            // is not lost.
            dirty = false;
        }
        // current is read again because the task may have switched forms.
        if (paint && current != null) {
            screen.paint(current);
        }
    }
}
