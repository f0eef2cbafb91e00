package unnamed;

/**
 * A font of the toolkit: measures text and draws it; the default is a native (lcdui) font.
 */
public abstract class Font {
    private static Font defaultFont;

    public static Font getDefault() {
        if (defaultFont == null) {
            // Built on first use, then shared. 0, 0, 0 are lcdui's system face, plain style and
            // medium size.
            defaultFont = new NativeFont(0, 0, 0);
        }
        return defaultFont;
    }

    /**
     * A native font by lcdui face, style and size codes.
     */
    public static Font create(int face, int style, int size) {
        return new NativeFont(face, style, size);
    }

    public abstract int stringWidth(String str);

    public abstract int getHeight();

    abstract void drawChars(Message g, char[] chars, int offset, int length, int x, int y);
}
