/*
 * Adapts untyped graphics and font handles to lcdui Graphics and Font by casting, so callers keep
 * only Object references. A null font handle stands for the lcdui default font. Text and plain
 * images are anchored top-left. The only state is alpha, which only fillBlendedRect uses.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws on lcdui Graphics and measures lcdui fonts; Message and NativeFont call it with the native
 * objects they hold.
 */
final class GraphicsBackend {
    private static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT;
    private int alpha = 255;

    private static Graphics g(Object graphics) {
        return (Graphics) graphics;
    }

    private static javax.microedition.lcdui.Font f(Object font) {
        // Null falls back to the default font, so measuring and setFont work before any font was
        // created.
        return font == null ? javax.microedition.lcdui.Font.getDefaultFont() : (javax.microedition.lcdui.Font) font;
    }

    final Object createFont(int face, int style, int size) {
        return javax.microedition.lcdui.Font.getFont(face, style, size);
    }

    final int charWidth(Object font, char ch) {
        return f(font).charWidth(ch);
    }

    final int charsWidth(Object font, char[] ch, int offset, int len) {
        return f(font).charsWidth(ch, offset, len);
    }

    final int stringWidth(Object font, String str) {
        return f(font).stringWidth(str);
    }

    final int getFontHeight(Object font) {
        return f(font).getHeight();
    }

    final void setColor(Object graphics, int rgb) {
        g(graphics).setColor(rgb);
    }

    final void setFont(Object graphics, Object font) {
        g(graphics).setFont(f(font));
    }

    final int getClipX(Object graphics) {
        return g(graphics).getClipX();
    }

    final int getClipY(Object graphics) {
        return g(graphics).getClipY();
    }

    final int getClipWidth(Object graphics) {
        return g(graphics).getClipWidth();
    }

    final int getClipHeight(Object graphics) {
        return g(graphics).getClipHeight();
    }

    final void clipRect(Object graphics, int x, int y, int w, int h) {
        g(graphics).clipRect(x, y, w, h);
    }

    final void fillRect(Object graphics, int x, int y, int w, int h) {
        g(graphics).fillRect(x, y, w, h);
    }

    final void drawRect(Object graphics, int x, int y, int w, int h) {
        g(graphics).drawRect(x, y, w, h);
    }

    final void drawLine(Object graphics, int x1, int y1, int x2, int y2) {
        g(graphics).drawLine(x1, y1, x2, y2);
    }

    final void fillArc(Object graphics, int x, int y, int w, int h, int start, int arc) {
        g(graphics).fillArc(x, y, w, h, start, arc);
    }

    final void drawArc(Object graphics, int x, int y, int w, int h, int start, int arc) {
        g(graphics).drawArc(x, y, w, h, start, arc);
    }

    /**
     * The same lcdui call as fillArc: start and arc are in degrees, counter-clockwise from three
     * o'clock.
     */
    final void fillRegion(Object graphics, int x, int y, int w, int h, int start, int arc) {
        g(graphics).fillArc(x, y, w, h, start, arc);
    }

    final void fillTriangle(Object graphics, int x1, int y1, int x2, int y2, int x3, int y3) {
        g(graphics).fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    final void drawString(Object graphics, String str, int x, int y) {
        g(graphics).drawString(str, x, y, TOP_LEFT);
    }

    final void drawImage(Object graphics, Object image, int x, int y) {
        g(graphics).drawImage((javax.microedition.lcdui.Image) image, x, y, TOP_LEFT);
    }

    final void drawImageAnchored(Object graphics, Object image, int x, int y, int anchor) {
        g(graphics).drawImage((javax.microedition.lcdui.Image) image, x, y, anchor);
    }

    final void drawRgb(Object graphics, int[] argb, int offset, int x, int y, int w, int h, boolean processAlpha) {
        // lcdui drawRGB takes offset, then scanlength, before x and y; scanlength is w, so the
        // array holds rows packed back to back.
        g(graphics).drawRGB(argb, offset, w, x, y, w, h, processAlpha);
    }

    final int getAlpha() {
        return alpha;
    }

    final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * Fills with the current color at the current alpha; an opaque alpha is a plain fill.
     */
    final void fillBlendedRect(Object graphics, int x, int y, int w, int h) {
        // Empty or negative sizes draw nothing, which also avoids allocating a zero or negative
        // length array.
        if (w <= 0 || h <= 0) {
            return;
        }
        // Any alpha of 255 or more is treated as opaque.
        if (alpha >= 255) {
            fillRect(graphics, x, y, w, h);
            return;
        }
        int[] row = new int[w];
        // The alpha goes in the top byte, over the current color's RGB: alpha 128 on red 0xFF0000
        // gives 0x80FF0000.
        int argb = (alpha << 24) | (g(graphics).getColor() & 0xffffff);
        for (int i = 0; i < w; i++) {
            row[i] = argb;
        }
        // One row array is reused and drawn h times with processAlpha true, so memory stays at w
        // ints rather than w*h.
        for (int j = 0; j < h; j++) {
            g(graphics).drawRGB(row, 0, w, x, y + j, w, 1, true);
        }
    }

    final void fillGradient(Object graphics, int rgbA, int rgbB, int x, int y, int w, int h, boolean horizontal) {
        int steps = horizontal ? w : h;
        for (int i = 0; i < steps; i++) {
            // Builds the color one channel at a time: shifts 0, 8 and 16 take blue, green and red.
            int c = 0;
            for (int shift = 0; shift <= 16; shift += 8) {
                int a = rgbA >> shift & 255;
                int b = rgbB >> shift & 255;
                // Linear steps from a at i = 0 to b at the last step; black to 0x0000FF over 5
                // steps gives blue 0, 63, 127, 191, 255. The max with 1 keeps a one-step gradient
                // from dividing by zero.
                c |= (a + (b - a) * i / Math.max(1, steps - 1)) << shift;
            }
            g(graphics).setColor(c);
            // Horizontal gradients vary across x and draw vertical lines; otherwise each row is
            // one horizontal line.
            if (horizontal) {
                g(graphics).drawLine(x + i, y, x + i, y + h - 1);
            } else {
                g(graphics).drawLine(x, y + i, x + w - 1, y + i);
            }
        }
    }
}
