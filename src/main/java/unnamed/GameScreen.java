package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

/**
 * Owns the full screen canvas: paints the form shown on it and hands its key, pointer, size and
 * visibility events to the event thread. While a text is edited natively it holds the TextBox,
 * the item edited and the node hidden meanwhile.
 */
final class GameScreen {
    private static final Command okCommand = new Command("Ok", Command.OK, 1);
    private final InputCanvas canvas = new InputCanvas(this);
    private TextBox textBox;
    private TextItem saveKey;
    private ViewNode overlay;

    GameScreen() {
        // Full screen, so the canvas covers the title and command areas.
        canvas.setFullScreenMode(true);
    }

    final InputCanvas getCanvas() {
        return canvas;
    }

    static Command getOkCommand() {
        return okCommand;
    }

    static TextBox getTextBox(GameScreen screen) {
        return screen.textBox;
    }

    static void setTextBox(GameScreen screen, TextBox textBox) {
        screen.textBox = textBox;
    }

    static TextItem getSaveKey(GameScreen screen) {
        return screen.saveKey;
    }

    static ViewNode getOverlay(GameScreen screen) {
        return screen.overlay;
    }

    private int action(int keyCode) {
        try {
            // Key codes with no game action throw here; they map to 0.
            return canvas.getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    static void onKeyPressed(GameScreen screen, int keyCode) {
        TaskQueue.getInstance().key(keyCode, screen.action(keyCode), true);
    }

    static void onKeyReleased(GameScreen screen, int keyCode) {
        TaskQueue.getInstance().key(keyCode, screen.action(keyCode), false);
    }

    static void onPointerPressed(GameScreen screen, int x, int y) {
    }

    static void onPointerDragged(GameScreen screen, int x, int y) {
    }

    static void onPointerReleased(GameScreen screen, int x, int y) {
        // Only the release is passed on, so a tap counts once, when lifted.
        TaskQueue.getInstance().pointer(x, y);
    }

    static void onSizeChanged(GameScreen screen, int width, int height) {
        // The resize reaches the current form directly, not through the event queue.
        ScreenManager form = TaskQueue.getInstance().getCurrent();
        if (form != null) {
            form.onResize(width, height);
        }
    }

    static void onShowNotify(GameScreen screen) {
        TaskQueue.getInstance().repaint();
    }

    static void onHideNotify(GameScreen screen) {
    }

    /**
     * Paints the form; a paint that fails while another thread changes the form is dropped, and
     * the change's own repaint paints it again.
     */
    final void paint(ScreenManager form) {
        Graphics g = canvas.getGraphics();
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
        try {
            Message message = new Message(g);
            form.paint(message);
            // Overlays are drawn after the form so they end up on top.
            form.paintOverlays(message);
        } catch (RuntimeException e) {
        }
        // Flushed even after a failed paint, so whatever was drawn still reaches the screen.
        canvas.flushGraphics();
    }
}
