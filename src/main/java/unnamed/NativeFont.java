/*
 * Font backed by a handle from the graphics backend: each measurement asks the backend obtained
 * from TaskQueue and passes that handle. drawChar and drawChars do nothing, since
 * Message.drawString sends NativeFont text straight to the backend instead of calling them.
 */
package unnamed;

final class NativeFont extends Font {
    /**
     * Shared instance with a null handle, so the backend receives null for any measurement made
     * through it.
     */
    static Font EMPTY = new NativeFont(null);
    private Object handle;

    public NativeFont(Object nativeFont) {
        this.handle = nativeFont;
    }

    public final int charWidth(char ch) {
        return TaskQueue.getInstance().getGraphicsBackend().charWidth(this.handle, ch);
    }

    public final int charsWidth(char[] ch, int offset, int len) {
        return TaskQueue.getInstance().getGraphicsBackend().charsWidth(this.handle, ch, offset, len);
    }

    /**
     * Throws StringIndexOutOfBoundsException when offset + len runs past the string, as
     * String.substring does.
     */
    public final int substringWidth(String str, int offset, int len) {
        // Measures str.substring(offset, offset + len).
        return TaskQueue.getInstance().getGraphicsBackend().stringWidth(this.handle, str.substring(offset, offset + len));
    }

    public final int stringWidth(String str) {
        return TaskQueue.getInstance().getGraphicsBackend().stringWidth(this.handle, str);
    }

    public final int getHeight() {
        return TaskQueue.getInstance().getGraphicsBackend().getFontHeight(this.handle);
    }

    final void drawChar(Message g, char ch, int x, int y) {
    }

    final void drawChars(Message g, char[] chars, int offset, int length, int x, int y) {
    }

    /**
     * Asks the backend to create the native font from face, style and size.
     */
    public NativeFont(int face, int style, int size) {
        this.handle = TaskQueue.getInstance().getGraphicsBackend().createFont(face, style, size);
    }

    /**
     * Returns the handle of the native font
     * @return handle
     */
    final Object getHandle() {
        return this.handle;
    }

}
