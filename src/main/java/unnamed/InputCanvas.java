/*
 * A GameCanvas that forwards every key, pointer, size and visibility event to static handlers on
 * GameScreen, passing the owning screen. It keeps no input state of its own. It also caches one
 * Graphics object for repeated use.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

final class InputCanvas extends GameCanvas {
    private final GameScreen owner;
    private Graphics cachedGraphics;

    InputCanvas(GameScreen screen) {
        // false keeps normal key events, so keyPressed and keyReleased below are called.
        super(false);
        this.owner = screen;
    }

    public final Graphics getGraphics() {
        // GameCanvas.getGraphics creates a new Graphics on each call. Caching means every caller
        // draws through one object and shares its clip, color and translation.
        if (this.cachedGraphics == null) {
            this.cachedGraphics = super.getGraphics();
        }
        return this.cachedGraphics;
    }

    protected final void keyPressed(int keycode) {
        GameScreen.onKeyPressed(this.owner, keycode);
    }

    protected final void keyReleased(int keycode) {
        GameScreen.onKeyReleased(this.owner, keycode);
    }

    protected final void pointerDragged(int x, int y) {
        GameScreen.onPointerDragged(this.owner, x, y);
    }

    protected final void pointerPressed(int x, int y) {
        GameScreen.onPointerPressed(this.owner, x, y);
    }

    protected final void pointerReleased(int x, int y) {
        GameScreen.onPointerReleased(this.owner, x, y);
    }

    protected final void sizeChanged(int w, int h) {
        GameScreen.onSizeChanged(this.owner, w, h);
    }

    protected final void hideNotify() {
        GameScreen.onHideNotify(this.owner);
    }

    protected final void showNotify() {
        GameScreen.onShowNotify(this.owner);
    }
}
