/*
 * Drawing context that forwards each call, together with the native graphics object it wraps, to a
 * GraphicsBackend taken from TaskQueue. It keeps a translation origin that it adds to coordinates
 * before forwarding, plus the current color and font. drawString uses the backend only for a
 * NativeFont; otherwise the Font draws the characters itself through this context. drawImage hands
 * this context and the native object to the image's own draw method.
 */
package unnamed;

public class Message {
    /**
     * Translation origin, accumulated by translate and added to x and y in the drawing calls;
     * widths, heights, radii and angles are passed unchanged.
     */
    private int originX;
    private int originY;
    private int color;
    private Font font;
    private GraphicsBackend graphics;
    private Object nativeGraphics;

    /**
     * Starts with the default font and origin 0,0 and looks the backend up once; the no-argument
     * constructor sets none of these fields.
     */
    Message(Object obj) {
        this.font = Font.getDefault();
        this.nativeGraphics = obj;
        this.graphics = TaskQueue.getInstance().getGraphicsBackend();
    }

    final void setNativeGraphics(Object obj) {
        this.nativeGraphics = obj;
    }
    final Object getNativeGraphics() {
        return this.nativeGraphics;
    }
    /**
     * Cumulative: translate(5,0) twice shifts later drawing 10 pixels right, and undoing a shift
     * takes the negated values.
     */
    public final void translate(int dx, int dy) {
        this.originX += dx;
        this.originY += dy;
    }
    public final int getOriginX() {
        return this.originX;
    }
    public final int getOriginY() {
        return this.originY;
    }
    public final int getColor() {
        return this.color;
    }
    /**
     * Masks off the top byte, so 0xFF123456 is stored as 0x123456, and pushes the color to the
     * backend at once.
     */
    public final void setColor(int rgb) {
        this.color = rgb & 0xffffff;
        this.graphics.setColor(this.nativeGraphics, this.color);
    }
    public final void setFont(Font newFont) {
        this.font = newFont;
        // Only a NativeFont reaches the backend; other fonts are just stored and take effect in
        // drawString.
        if(newFont instanceof NativeFont) {
            this.graphics.setFont(this.nativeGraphics, ((NativeFont)newFont).getHandle());
        }

    }
    public final int getClipWidth() {
        return this.graphics.getClipWidth(this.nativeGraphics);
    }
    public final int getClipHeight() {
        return this.graphics.getClipHeight(this.nativeGraphics);
    }
    /**
     * Same backend query as getClipWidth; neither accounts for the origin.
     */
    public final int getNativeClipWidth() {
        return this.graphics.getClipWidth(this.nativeGraphics);
    }
    public final int getNativeClipHeight() {
        return this.graphics.getClipHeight(this.nativeGraphics);
    }
    public final void fillRect(int x, int y, int width, int height) {
        this.graphics.fillRect(this.nativeGraphics, this.originX + x, this.originY + y, width, height);
    }
    public final void drawRect(int x, int y, int width, int height) {
        this.graphics.drawRect(this.nativeGraphics, this.originX + x, this.originY + y, width, height);
    }
    /**
     * The last two arguments are an end point and are offset like the start: with origin (10,0),
     * drawLine(0,0,5,5) draws from (10,0) to (15,5).
     */
    public final void drawLine(int x, int y, int width, int height) {
        this.graphics.drawLine(this.nativeGraphics, this.originX + x, this.originY + y, this.originX + width, this.originY + height);
    }
    public final void fillBlendedRect(int x, int y, int width, int height) {
        this.graphics.fillBlendedRect(this.nativeGraphics, this.originX + x, this.originY + y, width, height);
    }
    public final void clipRect(int x, int y, int width, int height) {
        this.graphics.clipRect(this.nativeGraphics, this.originX + x, this.originY + y, width, height);
    }
    public final void fillArc(int cx, int cy, int radiusX, int radiusY, int startDegree, int sweepDegree) {
        this.graphics.fillArc(this.nativeGraphics, this.originX + cx, this.originY + cy, radiusX, radiusY, startDegree, sweepDegree);
    }

    /**
     * Adds amount to each channel and caps it at 255: color 0x10F0FF with amount 0x20 becomes
     * 0x30FFFF.
     */
    public final void brighten(int amount) {
        int rgb = this.color;
        this.setColor(Math.min(255, (rgb >> 16 & 255) + amount) << 16 & 0xff0000 | Math.min(255, (rgb >> 8 & 255) + amount) << 8 & 0xff00 | Math.min(255, (rgb & 255) + amount) & 255);
    }

   /**
    * Subtracts amount from each channel with a floor of 0: 0x30100F with amount 0x20 becomes
    * 0x100000.
    */
   public final void darken(int amount) {
      int rgb = this.color;
      this.setColor(Math.max(0, (rgb >> 16 & 255) - amount) << 16 & 0xff0000 | Math.max(0, (rgb >> 8 & 255) - amount) << 8 & 0xff00 | Math.max(0, (rgb & 255) - amount) & 255);
   }

public final void drawArc(int x, int y, int width, int height, int startangle, int arcangle) {
      this.graphics.drawArc(this.nativeGraphics, originX + x, originY + y, width, height, startangle, arcangle);
   }
    public final void drawString(String str, int x, int y) {
        // For other fonts the origin is not added here; drawChars receives the untranslated x and
        // y along with this context.
        if(this.font instanceof NativeFont) {
            this.graphics.drawString(this.nativeGraphics, str, x + this.originX, y + this.originY);
        } else {
            char[] chs = str.toCharArray();
            this.font.drawChars(this, chs, 0, chs.length, x, y);
        }

    }
    // Fills with the given alpha and restores the previous one afterwards
    public final void fillTranslucentRect(int x, int y, int width, int height, byte alpha) {
        // An alpha of 0 draws nothing. The byte is masked to 0 to 255, so (byte)-1 becomes alpha 255,
        // and the backend's previous alpha is restored afterwards.
        if(alpha != 0) {
            int oldAlpha = this.graphics.getAlpha();
            this.graphics.setAlpha(alpha & 255);
            this.graphics.fillBlendedRect(this.nativeGraphics, x + this.originX, y + this.originY, width, height);
            this.graphics.setAlpha(oldAlpha);
        }

    }

    /**
     * Delegates to the image, so each Image subclass chooses how to draw; LazyImage decodes first.
     */
    public final void drawImage(Image image, int x, int y) {
        image.draw(this, this.nativeGraphics, x, y);
    }

    final void drawNativeImage(Object obj, int x, int y, int anchor) {
        // Anchor 0 selects the plain backend call, and any other value is passed through as the
        // anchor.
        if(anchor == 0) {
            this.graphics.drawImage(this.nativeGraphics, obj, x + this.originX, y + this.originY);
        } else {
            this.graphics.drawImageAnchored(this.nativeGraphics, obj, x + this.originX, y + this.originY, anchor);
        }

    }
    public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        this.graphics.fillTriangle(this.nativeGraphics, this.originX + x1, this.originY + y1, this.originX + x2, this.originY + y2, this.originX + x3, this.originY + y3);
    }
    final void drawRgb(int[] argbData, int start, int x, int y, int width, int height, boolean alpha) {
        this.graphics.drawRgb(this.nativeGraphics, argbData, start, x + this.originX, y + this.originY, width, height, alpha);
    }
    public final void fillRegion(int x, int y, int width, int height, int startAngle, int arcAngle) {
        this.graphics.fillRegion(this.nativeGraphics, x + this.originX, y + this.originY, width, height, startAngle, arcAngle);
    }
    public final void fillGradient(int rgbA, int rgbB, int x, int y, int width, int height, boolean horizontal) {
        this.graphics.fillGradient(this.nativeGraphics, rgbA, rgbB, x + this.originX, y + this.originY, width, height, horizontal);
    }
    /**
     * Sets the backend alpha directly and, unlike fillTranslucentRect, does not restore it.
     */
    public final void setAlpha(int alpha) {
        this.graphics.setAlpha(alpha);
    }

    public Message() {
    }
}
