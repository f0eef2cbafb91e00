/*
 * Every public or package setter writes its field and goes through changed(). That call ORs the
 * property's bit into modified unless override is true, then notifies listeners either way.
 * applyTheme writes the fields directly, so it sets no bits and notifies no one. Bits: bgColor 2,
 * align 4, font 16, bgImage 32, transparency 128, padding 256, margin 512, border 1024.
 */
package unnamed;

import java.util.Hashtable;

/**
 * How a node looks: colors, transparency (0 none to 255 opaque background), alignment (0 left,
 * 1 right, 2 center), padding and margin per side (0 top, 1 bottom, 2 left, 3 right), border, font
 * and background image. A setter called by the code marks its property as modified; the theme sets
 * values without marking them. Listeners hear of every change.
 */
public final class Style {
    private int fgColor;
    /**
     * The background is white until the theme or setBgColor changes it.
     */
    private int bgColor = 0xffffff;
    private int transparency;
    private int align;
    /**
     * Padding starts at 1 on every side; margin starts at 0.
     */
    private final int[] padding = { 1, 1, 1, 1 };
    private final int[] margin = new int[4];
    private Borders border;
    private Font font;
    private Image bgImage;
    /**
     * Holds the OR of the bits for properties set with override false; the theme never adds to it.
     */
    private int modified;
    private final ObserverList listeners = new ObserverList();

    static int getModifiedFlags(Style style) {
        return style.modified;
    }

    final void addStyleListener(StyleListener listener) {
        listeners.add(listener);
    }

    /**
     * With override true the value and listeners change as usual, but the modified bits stay as
     * they were.
     */
    private void changed(String property, int flag, boolean override) {
        if (!override) {
            modified |= flag;
        }
        listeners.notifyStyle(property, this);
    }

    /**
     * Takes the theme's values "prefix + property" (fgColor, bgColor in hex, transparency, align,
     * padding, margin, border as "line thickness hexcolor" or "empty", font "bold"/"plain"/"small").
     */
    final void applyTheme(Hashtable theme, String prefix) {
        String v;
        if ((v = (String) theme.get(prefix + "fgColor")) != null) {
            // Colors are parsed as hex, so "ff0000" becomes 0xff0000. A malformed value throws
            // NumberFormatException, and fields read before it stay applied.
            fgColor = Integer.parseInt(v, 16);
        }
        if ((v = (String) theme.get(prefix + "bgColor")) != null) {
            bgColor = Integer.parseInt(v, 16);
        }
        if ((v = (String) theme.get(prefix + "transparency")) != null) {
            transparency = Integer.parseInt(v);
        }
        if ((v = (String) theme.get(prefix + "align")) != null) {
            align = Integer.parseInt(v);
        }
        if ((v = (String) theme.get(prefix + "padding")) != null) {
            // A single number sets all four sides, so "3" gives padding 3, 3, 3, 3.
            for (int i = 0; i < 4; i++) {
                padding[i] = Integer.parseInt(v);
            }
        }
        if ((v = (String) theme.get(prefix + "margin")) != null) {
            for (int i = 0; i < 4; i++) {
                margin[i] = Integer.parseInt(v);
            }
        }
        if ((v = (String) theme.get(prefix + "border")) != null) {
            // Any value not starting with "line " leaves an empty border.
            border = Borders.createEmpty();
            if (v.startsWith("line ")) {
                int space = v.indexOf(' ', 5);
                border = Borders.createLine(Integer.parseInt(v.substring(5, space)), Integer.parseInt(v.substring(space + 1), 16));
            }
        }
        if ((v = (String) theme.get(prefix + "font")) != null) {
            // "bold" passes 1 as the second argument and "small" passes 8 as the third; any other
            // value passes 0 and 0.
            font = Font.create(0, v.equals("bold") ? 1 : 0, v.equals("small") ? 8 : 0);
        }
    }

    public final int getFgColor() {
        return fgColor;
    }

    public final int getBgColor() {
        return bgColor;
    }

    public final void setBgColor(int rgb) {
        bgColor = rgb;
        changed("bgColor", 2, false);
    }

    public final int getTransparency() {
        return transparency;
    }

    public final void setTransparency(int transparency) {
        // This marks bit 128; applyTransparency with override true changes the value without
        // marking.
        applyTransparency(transparency, false);
    }

    final void applyTransparency(int transparency, boolean override) {
        this.transparency = transparency;
        changed("transparency", 128, override);
    }

    public final int getAlign() {
        return align;
    }

    public final void setAlign(int align) {
        this.align = align;
        changed("align", 4, false);
    }

    public final int getPadding(int side) {
        return padding[side];
    }

    public final void setPadding(int all) {
        // Setting all sides at once raises a single notification and the padding bit 256.
        for (int i = 0; i < 4; i++) {
            padding[i] = all;
        }
        changed("padding", 256, false);
    }

    final void setPadding(int side, int value, boolean override) {
        padding[side] = value;
        changed("padding", 256, override);
    }

    public final int getMargin(int side) {
        return margin[side];
    }

    final void setMargin(int side, int value, boolean override) {
        margin[side] = value;
        changed("margin", 512, override);
    }

    public final Borders getBorder() {
        return border;
    }

    public final void setBorder(Borders border) {
        setBorder(border, false);
    }

    final void setBorder(Borders border, boolean override) {
        this.border = border;
        changed("border", 1024, override);
    }

    public final Font getFont() {
        // A missing font falls back to the default, so callers never need a null check.
        return font == null ? Font.getDefault() : font;
    }

    final void setFont(Font font, boolean override) {
        this.font = font;
        changed("font", 16, override);
    }

    public final Image getBgImage() {
        return bgImage;
    }

    final void setBgImage(Image image, boolean override) {
        this.bgImage = image;
        changed("bgImage", 32, override);
    }
}
