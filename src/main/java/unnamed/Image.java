package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * An image of the toolkit over an lcdui image. Images read from resource files are LazyImages,
 * which decode through createFromBytes when first needed.
 */
public class Image {
    private Object nativeImage;

    protected Image(Object nativeImage) {
        this.nativeImage = nativeImage;
    }

    private javax.microedition.lcdui.Image img() {
        return (javax.microedition.lcdui.Image) nativeImage;
    }

    /**
     * Decodes PNG (or other platform) bytes; throws IllegalArgumentException for bad data.
     */
    public static Image createFromBytes(byte[] data, int offset, int length) {
        return new Image(javax.microedition.lcdui.Image.createImage(data, offset, length));
    }

    private static Image fromRgb(int[] rgb, int w, int h) {
        return new Image(javax.microedition.lcdui.Image.createRGBImage(rgb, w, h, true));
    }

    public int getWidth() {
        return img().getWidth();
    }

    public int getHeight() {
        return img().getHeight();
    }

    protected void draw(Message g, Object nativeGraphics, int x, int y) {
        g.drawNativeImage(nativeImage, x, y, 0);
    }

    void getRgb(int[] rgbData, int offset, int x, int y, int width, int height) {
        // The scan length equals width, so the rows sit in rgbData with no gap between them.
        img().getRGB(rgbData, offset, width, x, y, width, height);
    }

    private int[] pixels() {
        // Holds the whole image as ARGB ints, width times height of them.
        int[] rgb = new int[getWidth() * getHeight()];
        getRgb(rgb, 0, 0, 0, getWidth(), getHeight());
        return rgb;
    }

    /**
     * Mirrors the image around its vertical center line.
     */
    public Image flip(int centerX) {
        return new Image(javax.microedition.lcdui.Image.createImage(img(), 0, 0, getWidth(), getHeight(), Sprite.TRANS_MIRROR));
    }

    /**
     * Rotates clockwise by 90, 180 or 270 degrees; other angles give the image unchanged.
     */
    public Image rotate(int angle) {
        int t = angle == 90 ? Sprite.TRANS_ROT90 : angle == 180 ? Sprite.TRANS_ROT180 : angle == 270 ? Sprite.TRANS_ROT270 : Sprite.TRANS_NONE;
        return new Image(javax.microedition.lcdui.Image.createImage(img(), 0, 0, getWidth(), getHeight(), t));
    }

    public Image scale(int width, int height) {
        int[] src = pixels();
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Nearest-neighbour sampling: row y reads source row y * srcHeight / height,
                // column x reads x * srcWidth / width. For example, scaling 100 wide to 50 reads
                // every second column, so x = 10 reads column 20.
                dst[y * width + x] = src[(y * getHeight() / height) * getWidth() + x * getWidth() / width];
            }
        }
        return fromRgb(dst, width, height);
    }

    /**
     * Paints every visible pixel in the given color, keeping its alpha.
     */
    public Image recolor(int rgb) {
        int[] p = pixels();
        for (int i = 0; i < p.length; i++) {
            // Keeps only each pixel's alpha byte, so transparent pixels stay invisible. The top
            // byte of rgb is dropped.
            p[i] = (p[i] & 0xff000000) | (rgb & 0xffffff);
        }
        return fromRgb(p, getWidth(), getHeight());
    }

    /**
     * Gives every pixel the alpha, and makes the pixels of bgColor fully transparent.
     */
    public void applyAlpha(int alpha, int bgColor) {
        int[] p = pixels();
        for (int i = 0; i < p.length; i++) {
            int c = p[i] & 0xffffff;
            // Only the low 24 bits are compared, so the alpha byte of bgColor does not matter. A
            // match becomes 0, fully transparent. alpha is shifted into the top byte, so it must
            // fit 0 to 255.
            p[i] = c == (bgColor & 0xffffff) ? 0 : (alpha << 24) | c;
        }
        // Changes this image in place, while recolor, rotate and scale return new images.
        nativeImage = fromRgb(p, getWidth(), getHeight()).nativeImage;
    }

    public boolean isAnimated() {
        return false;
    }
}
