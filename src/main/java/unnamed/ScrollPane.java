/*
 * Keeps a scroll offset along one axis, clamped between zero and content size minus view size, and
 * mirrors it into a scrollbar child. BorderLayout places the inner container and the bar. Children
 * added through addChild go into the container. Gaining focus scrolls the item fully into view,
 * and a stepped scrollToChild moves at most half a view per call.
 */
package unnamed;

/**
 * Scroll pane: a scrolled container (scrollContainer) beside a scrollbar. Children go into
 * scrollContainer.
 */
public class ScrollPane extends Component {

    public boolean horizontal;
    public int scrollX, scrollY;
    // Content width when horizontal, view width when vertical.
    public int scrollWidth;
    // Content height when vertical, view height when horizontal.
    public int scrollHeight;
    public int viewWidth, viewHeight;
    public int thumbSize;
    public Component scrollContainer;
    public boolean scrollToEnd, scrollPending;
    boolean wrapping;
    private final ScrollbarItem bar;

    public ScrollPane() {
        this("scrollpane");
    }

    public ScrollPane(String tag) {
        super(tag);
        scrollContainer = new ScrollableContainer(this, "scrollcontainer");
        bar = new ScrollbarItem(this, "scrollbar");
        // super.addChild is required here, because this class's addChild would put the container
        // and the bar inside the container.
        super.addChild(scrollContainer);
        super.addChild(bar);
    }

    public Layout getLayout() {
        return BorderLayout.INSTANCE;
    }

    public Component addChild(Component c) {
        scrollContainer.addChild(c);
        return this;
    }

    public Component getScrollContainer() {
        return scrollContainer;
    }

    public void setHorizontal(boolean h) {
        horizontal = h;
        ((LinearLayout) scrollContainer.getLayout()).horizontal = h;
        invalidate();
    }

    public void setWrapping(boolean w) {
        wrapping = w;
    }

    public void setScrollX(int v) {
        // With content 500 and view 200, a value of 400 becomes 300 and -5 becomes 0. Content
        // smaller than the view always gives 0.
        scrollX = Math.max(0, Math.min(v, scrollWidth - viewWidth));
        refreshScrollbar();
        refresh();
    }

    public void setScrollY(int v) {
        scrollY = Math.max(0, Math.min(v, scrollHeight - viewHeight));
        refreshScrollbar();
        refresh();
    }

    /** Pushes position, thumb and hidden (content fits) into the scrollbar. */
    public void refreshScrollbar() {
        int view = horizontal ? viewWidth : viewHeight;
        int range = (horizontal ? scrollWidth : scrollHeight) - view;
        int pos = horizontal ? scrollX : scrollY;
        int unit = FixedPointMath.scaleUnit;
        bar.hidden = range <= 0;
        // Position as a fixed-point fraction of the range: pos 150 of range 300 gives half of
        // scaleUnit. The long casts keep the products from overflowing.
        bar.scrollPosition = range > 0 ? (int) ((long) pos * unit / range) : 0;
        // The thumb's share is thumbSize, capped at view, divided by view. A zero view gives a
        // full-length thumb.
        int share = view > 0 ? (int) ((long) Math.min(thumbSize, view) * unit / view) : unit;
        OverlayLayoutData thumb = horizontal ? new OverlayLayoutData(Alignment.START, share, unit)
                : new OverlayLayoutData(Alignment.START, unit, share);
        int len = horizontal ? bar.getWidth() : bar.getHeight();
        // free is the bar length the thumb does not cover. off runs from 0 at the start to free at
        // the end of the range.
        int free = len - (int) ((long) len * share / unit);
        int off = (int) ((long) free * bar.scrollPosition / unit);
        if (horizontal) {
            thumb.offsetX = off;
        } else {
            thumb.offsetY = off;
        }
        bar.childLayoutData = thumb;
        bar.layoutContent();
    }

    /** Position of c along the scroll axis inside scrollContainer: {start, size}. */
    private int[] span(Component c) {
        int p = 0;
        // Adds up x or y offsets from c through its parents until it reaches scrollContainer.
        for (Component w = c; w != null && w != scrollContainer; w = w.parent) {
            p += horizontal ? w.getX() : w.getY();
        }
        return new int[] {p, horizontal ? c.getWidth() : c.getHeight()};
    }

    /**
     * Scrolls c into view. With step, a far item is approached by half a view and false is
     * returned ("do not move the focus yet").
     */
    public boolean scrollToChild(Component c, boolean step) {
        int[] s = span(c);
        int view = horizontal ? viewWidth : viewHeight;
        int pos = horizontal ? scrollX : scrollY;
        int to = pos;
        // An item above the view, or larger than the view, is aligned to its start. One below is
        // aligned by its end: with view 200 at 0, an item at 250 of size 50 gives 100.
        if (s[0] < pos || s[1] > view) {
            to = s[0];
        } else if (s[0] + s[1] > pos + view) {
            to = s[0] + s[1] - view;
        }
        boolean done = true;
        // With step, pos 0, view 200 and target 500 give 100 and a return of false.
        if (step && Math.abs(to - pos) > view / 2) {
            to = pos + (to > pos ? view / 2 : -view / 2);
            done = false;
        }
        if (horizontal) {
            setScrollX(to);
        } else {
            setScrollY(to);
        }
        return done;
    }

    /** Not wholly in view. */
    public boolean isClipped(Component c) {
        int[] s = span(c);
        int pos = horizontal ? scrollX : scrollY;
        return s[0] < pos || s[0] + s[1] > pos + (horizontal ? viewWidth : viewHeight);
    }

    /** Intersects the view. */
    public boolean isChildVisible(Component c) {
        int[] s = span(c);
        int pos = horizontal ? scrollX : scrollY;
        return s[0] + s[1] > pos && s[0] < pos + (horizontal ? viewWidth : viewHeight);
    }

    protected void focusChanged(Component item, boolean lost) {
        // Only gaining focus scrolls; losing it leaves the position unchanged.
        if (!lost) {
            scrollToChild(item, false);
        }
        super.focusChanged(item, lost);
    }
}
