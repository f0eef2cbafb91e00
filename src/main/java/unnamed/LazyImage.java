/*
 * Wraps encoded image bytes and decodes them only when a drawing or query method needs pixels,
 * then delegates the work to the decoded Image. The decoded Image is held through a WeakReference,
 * so the garbage collector may drop it, and the next call decodes again from the retained bytes.
 * Width and height are measured once and kept in fields.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class LazyImage extends Image {

    private byte[] imageData;
    private int width;
    private int height;
    private boolean mutable = false;
    private boolean animated = false;
    private WeakReference decoded;

    private LazyImage(byte[] imageData) {
        super(null);
        // -1 marks width and height as not yet measured.
        this.width = -1;
        this.height = -1;
        this.imageData = imageData;
    }

    public static LazyImage fromBytes(byte[] imageData) {
        // Rejects null at creation, so decode never reads a null array.
        if(imageData == null) {
            throw new NullPointerException();
        } else {
            return new LazyImage(imageData);
        }
    }

    // Decodes the bytes on demand; the result is only weakly cached
    private Image decode() {
        if(this.decoded != null) {
            Image cached = (Image)this.decoded.get();
            if(cached != null) {
                return cached;
            }
        }

        // Decodes the whole array each time the weak cache is empty.
        Image image = Image.createFromBytes(this.imageData, 0, this.imageData.length);
        this.decoded = new WeakReference(image);
        return image;
    }

    public final Image recolor(int rgb) {
        return this.decode().recolor(rgb);
    }

    /**
     * No graphics context is provided for drawing into these images, and isMutable likewise
     * reports false.
     */
    public final Message getGraphics() {
        return null;
    }

    public final int getWidth() {
        // The first call decodes and stores the width; later calls return the field without
        // touching the weak cache. getHeight works the same way.
        if(this.width >= 0) {
            return this.width;
        } else {
            this.width = this.decode().getWidth();
            return this.width;
        }
    }

    public final int getHeight() {
        if(this.height >= 0) {
            return this.height;
        } else {
            this.height = this.decode().getHeight();
            return this.height;
        }
    }

    protected final void draw(Message g, Object nativeGraphics, int x, int y) {
        this.decode().draw(g, nativeGraphics, x, y);
    }

    final void getRgb(int[] rgbData, int offset, int x, int y, int width, int height) {
        this.decode().getRgb(rgbData, offset, x, y, width, height);
    }

    public final Image flip(int centerX) {
        return this.decode().flip(centerX);
    }

    public final Image rotate(int angle) {
        return this.decode().rotate(angle);
    }

    public final Image scale(int width, int height) {
        return this.decode().scale(width, height);
    }

    public final void applyAlpha(int alpha, int bgColor) {
        this.decode().applyAlpha(alpha, bgColor);
    }

    public final boolean isMutable() {
        return false;
    }

    /**
     * Unlike width and height, this asks the decoded image on every call and overwrites the field.
     */
    public final boolean isAnimated() {
        this.animated = this.decode().isAnimated();
        return this.animated;
    }
}
