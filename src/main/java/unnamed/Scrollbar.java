package unnamed;

/**
 * Scrollbar base: a bar with one thumb child whose layout data is content.
 */
public class Scrollbar extends LayoutDataHolder {

    public boolean hidden;
    // Bar position, fixed point 0..scaleUnit.
    protected int scrollPosition;

    public Scrollbar(String tag) {
        super(tag);
        addChild(new ScrollThumb(this, "scrollthumb"));
    }

    protected Object getDefaultStyleValue(String name) {
        return "layout".equals(name) ? OverlayLayout.INSTANCE : super.getDefaultStyleValue(name);
    }

    /** Called when the user moves the bar. */
    protected void updateScroll() {
    }

    /** Press or drag on the bar moves it to the pointer (x, y in screen coordinates). */
    public boolean handlePointer(byte type, int x, int y) {
        if (type == 20 || type == 22) {
            boolean vertical = getWidth() < getHeight();
            int pos = vertical ? y : x;
            for (Component c = this; c != null; c = c.parent) {
                pos -= vertical ? c.getY() : c.getX();
            }
            int len = Math.max(1, vertical ? getHeight() : getWidth());
            scrollPosition = Math.max(0, Math.min(FixedPointMath.scaleUnit, pos * FixedPointMath.scaleUnit / len));
            updateScroll();
            return true;
        }
        return false;
    }
}
