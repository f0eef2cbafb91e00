/*
 * Keeps two styles in step: when a listened property changes on one of them, the same value is
 * copied onto the other. The busy flag is set while copying, so if the destination's setters
 * notify this listener again, that nested call returns without copying back. Foreground and
 * background colors are never mirrored.
 */
package unnamed;

final class StyleApplier implements StyleListener {
    private final Style target;
   private final Style fallback;
   private boolean busy;
    // Mirrors a changed property onto the other style; busy guards against recursion
    public final void onStyleChanged(String str, Style src) {
        if (!str.equals("fgColor") && !str.equals("bgColor")) {
            if (!this.busy) {
                this.busy = true;
                Style dest = this.target;
                // The style that reported the change is the source: a change from target goes to
                // fallback, and any other source goes to target.
                if (src == this.target) {
                    dest = this.fallback;
                }

                boolean addOverride;
                if (str.equals("bgImage")) {
                    // The second argument is true when the source's modified flags lack this
                    // property's bit, which is 32 here; the other branches use 1024 for border, 16
                    // for font, 512 for margin, 256 for padding and 128 for transparency.
                    dest.setBgImage(src.getBgImage(), (Style.getModifiedFlags(src) & 32) == 0);
                    this.busy = false;
                } else if (str.equals("border")) {
                    dest.setBorder(src.getBorder(), (Style.getModifiedFlags(src) & 1024) == 0);
                    this.busy = false;
                } else if (str.equals("font")) {
                    dest.setFont(src.getFont(), (Style.getModifiedFlags(src) & 16) == 0);
                    this.busy = false;
                } else if (str.equals("margin")) {
                    // One override value is computed and used for all four sides, copied in index
                    // order 0, 2, 1, 3.
                    addOverride = (Style.getModifiedFlags(src) & 512) == 0;
                    dest.setMargin(0, src.getMargin(0), addOverride);
                    dest.setMargin(2, src.getMargin(2), addOverride);
                    dest.setMargin(1, src.getMargin(1), addOverride);
                    dest.setMargin(3, src.getMargin(3), addOverride);
                    this.busy = false;
                } else if (str.equals("padding")) {
                    addOverride = (Style.getModifiedFlags(src) & 256) == 0;
                    dest.setPadding(0, src.getPadding(0), addOverride);
                    dest.setPadding(2, src.getPadding(2), addOverride);
                    dest.setPadding(1, src.getPadding(1), addOverride);
                    dest.setPadding(3, src.getPadding(3), addOverride);
                    this.busy = false;
                } else if (str.equals("transparency")) {
                    // Masks the transparency to the range 0 to 255 before applying it.
                    dest.applyTransparency(src.getTransparency() & 255, (Style.getModifiedFlags(src) & 128) == 0);
                    this.busy = false;
                } else {
                    // Unlisted properties only reset busy, so later changes still get through.
                    this.busy = false;
                }

            }
        }
    }
   StyleApplier(Style first, Style second) {
      this.target = first;
      this.fallback = second;
   }
}
