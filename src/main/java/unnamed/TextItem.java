/*
 * Shows a label whose key is localized each time it is measured or painted. The text is wrapped to
 * the room left after padding, and after the icon and GAP when the text sits beside the icon.
 * Preferred size adds icon and text side by side or stacked, with GAP only when both are present.
 * paintContent places the icon and each line, aligning them with aligned() according to the
 * style's align value.
 */
package unnamed;

import java.util.Vector;

/**
 * A label: an icon and a text key, shown localized and wrapped to the width. The text stands
 * right of the icon, or below it at text position 4.
 */
public class TextItem extends ViewNode {
    /**
     * These are the pixels between the icon and the text, counted only when both exist.
     */
    private static final int GAP = 2;
    private String text = "";
    private Image icon;
    private int textPosition;

    public TextItem(String text) {
        this("Label", text, null);
    }

    public TextItem(Image icon) {
        this("Label", "", icon);
    }

    TextItem(String styleName, String text, Image icon) {
        super(styleName);
        this.text = text == null ? "" : text;
        this.icon = icon;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text == null ? "" : text;
        repaint();
    }

    public final Image getIcon() {
        return icon;
    }

    public final void setIcon(Image icon) {
        this.icon = icon;
        repaint();
    }

    public final void setTextPosition(int position) {
        // Only the value 4 changes layout; any other value puts the text beside the icon.
        textPosition = position;
    }

    private boolean below() {
        return textPosition == 4;
    }

    private int iconWidth() {
        return icon == null ? 0 : icon.getWidth();
    }

    private int iconHeight() {
        return icon == null ? 0 : icon.getHeight();
    }

    /**
     * Splits the text into lines no wider than the width, at spaces and newlines.
     */
    static Vector wrap(String text, Font font, int width) {
        Vector lines = new Vector();
        int start = 0;
        // Each pass handles one newline-delimited segment. A trailing newline adds no empty line,
        // because start then reaches the text's length.
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end);
            // A line is split only while width is positive, the line is too wide and it holds a
            // space after index 0. A single long word stays whole even if it overflows.
            while (width > 0 && font.stringWidth(line) > width && line.indexOf(' ') > 0) {
                int cut = line.lastIndexOf(' ');
                // The cut moves back through earlier spaces until the prefix fits or no earlier
                // space remains. For "aa bb cc" where only "aa bb" fits, the cut stays at 5,
                // giving "aa bb" and then "cc".
                while (cut > 0 && font.stringWidth(line.substring(0, cut)) > width && line.lastIndexOf(' ', cut - 1) > 0) {
                    cut = line.lastIndexOf(' ', cut - 1);
                }
                lines.addElement(line.substring(0, cut));
                // The space at the cut is dropped from both pieces.
                line = line.substring(cut + 1);
            }
            lines.addElement(line);
            start = end + 1;
        }
        return lines;
    }

    private Vector lines() {
        String shown = ThemeManager.getInstance().localize(text);
        // Beside an icon, the room shrinks by the icon width plus GAP; below or with no icon, it
        // uses the full inner width.
        int room = width - horizontalSpace() - (below() || icon == null ? 0 : iconWidth() + GAP);
        // Before layout width is 0, so wrap gets 0 and keeps each segment whole. Empty localized
        // text yields no lines.
        return shown.length() == 0 ? new Vector() : wrap(shown, getStyle().getFont(), width > 0 ? room : 0);
    }

    int getPreferredWidth() {
        String shown = ThemeManager.getInstance().localize(text);
        int tw = shown.length() == 0 ? 0 : getStyle().getFont().stringWidth(shown);
        // Beside the icon, the width is icon + GAP + text on one line; below it, the width is the
        // wider of icon and text.
        int w = below() ? Math.max(iconWidth(), tw) : iconWidth() + (icon != null && tw > 0 ? GAP : 0) + tw;
        return w + horizontalSpace();
    }

    int getPreferredHeight() {
        int th = lines().size() * getStyle().getFont().getHeight();
        // Below the icon, heights stack with GAP between them; beside it, the taller of icon and
        // text block wins.
        int h = below() ? iconHeight() + (icon != null && th > 0 ? GAP : 0) + th : Math.max(iconHeight(), th);
        return h + verticalSpace();
    }

    void paintContent(Message g, Style s) {
        Vector lines = lines();
        Font font = s.getFont();
        int room = width - horizontalSpace();
        int left = contentLeft();
        int top = contentTop();
        int lineHeight = font.getHeight();
        if (below()) {
            if (icon != null) {
                g.drawImage(icon, left + aligned(s, room, iconWidth()), top);
                top += iconHeight() + GAP;
            }
            for (int i = 0; i < lines.size(); i++) {
                String line = (String) lines.elementAt(i);
                g.drawString(line, left + aligned(s, room, font.stringWidth(line)), top + i * lineHeight);
            }
            return;
        }
        int textWidth = 0;
        for (int i = 0; i < lines.size(); i++) {
            textWidth = Math.max(textWidth, font.stringWidth((String) lines.elementAt(i)));
        }
        // The icon, GAP and widest line are aligned as one block, and every line starts at the
        // same x.
        int x = left + aligned(s, room, iconWidth() + (icon != null && textWidth > 0 ? GAP : 0) + textWidth);
        if (icon != null) {
            g.drawImage(icon, x, top);
            x += iconWidth() + GAP;
        }
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), x, top + i * lineHeight);
        }
    }

    static int aligned(Style s, int room, int used) {
        int align = s.getAlign();
        // Align 2 centres, 1 right-aligns and anything else left-aligns. With room 100 and used
        // 40, the offset is 30 when centred and 60 when right-aligned; used wider than room gives
        // a negative offset.
        return align == 2 ? (room - used) / 2 : align == 1 ? room - used : 0;
    }
}
