/*
 * Tests each layout class in isolation. box builds a container of fixed size whose style values,
 * including its layout, come from a table. kid adds children whose min-size serves as their
 * preferred size. Each test calls arrange and compares every child's bounds, and sometimes also
 * checks what measure reports for a given width.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

/** Each layout places the children of a fixed-size container as its code says. */
public class LayoutTest {

    /** Plain widget whose style values are set directly. */
    private static final class W extends Component {
        private final Hashtable params = new Hashtable();

        W(String tag) {
            super(tag);
        }

        W set(String name, Object value) {
            params.put(name, value);
            return this;
        }

        protected Object getStyleValue(String name, boolean inherited) {
            return params.get(name);
        }
    }

    private static W box(Layout layout, int w, int h) {
        W p = new W("box").set("layout", layout);
        p.setBounds(0, 0, w, h);
        return p;
    }

    /** A child of preferred size w x h (its min-size), with layout data when not null. */
    private static W kid(W parent, int w, int h, LayoutData data) {
        W c = new W("kid").set("min-size", new Dimension(w, h));
        if (data != null) {
            c.set("layout-data", data);
        }
        parent.addChild(c);
        return c;
    }

    private static void at(Component c, int x, int y, int w, int h) {
        assertEquals(x + "," + y + " " + w + "x" + h,
                c.getX() + "," + c.getY() + " " + c.getWidth() + "x" + c.getHeight());
    }

    private static void measures(W p, int width, int w, int h) {
        Dimension d = new Dimension();
        p.getLayout().measure(p, width, d);
        assertEquals(w + "x" + h, d.width + "x" + d.height);
    }

    @Test
    public void borderLayoutRegions() {
        W p = box(BorderLayout.INSTANCE, 100, 80).set("gap", new Gap(2, 3));
        W top = kid(p, 10, 10, new BorderLayoutData(1));
        W left = kid(p, 20, 5, new BorderLayoutData(3));
        W right = kid(p, 15, 5, new BorderLayoutData(2));
        W bottom = kid(p, 10, 8, new BorderLayoutData(4));
        W center = kid(p, 30, 30, null);
        W extra = kid(p, 30, 30, null);
        p.getLayout().arrange(p);
        at(top, 0, 0, 100, 10);
        // Gap (2, 3) is horizontal then vertical. The middle row starts at 10 + 3 = 13 and ends at
        // 72 - 3, so it is 56 high.
        at(left, 0, 13, 20, 56);
        at(right, 85, 13, 15, 56);
        at(bottom, 0, 72, 100, 8);
        // The centre takes what left and right leave: x = 20 + 2 = 22, and width = 85 - 2 - 22 =
        // 61.
        at(center, 22, 13, 61, 56);
        at(extra, 0, 0, 0, 0); // the centre was taken
        // Width is 20 + 2 + 30 + 2 + 15 = 69 and height is 10 + 3 + 30 + 3 + 8 = 54.
        measures(p, 100, 69, 54);
    }

    @Test
    public void gridLayoutCells() {
        W p = box(new GridLayout(2, 2), 100, 50).set("gap", new Gap(4, 6));
        W a = kid(p, 5, 5, null);
        W b = kid(p, 5, 5, null);
        kid(p, 5, 5, null).setVisible(false);
        W c = kid(p, 5, 5, null);
        W d = kid(p, 5, 5, null);
        W e = kid(p, 5, 5, null);
        p.getLayout().arrange(p);
        // Cells are (100 - 4) / 2 = 48 wide and (50 - 6) / 2 = 22 high; the hidden child takes no
        // cell.
        at(a, 0, 0, 48, 22);
        at(b, 52, 0, 48, 22);
        at(c, 0, 28, 48, 22);
        at(d, 52, 28, 48, 22);
        at(e, 0, 0, 0, 0); // no cell left
    }

    @Test
    public void tableLayoutSpanWeightBreak() {
        W p = box(TableLayout.INSTANCE, 200, 100).set("gap", new Gap(4, 2)).set("align", Alignment.CENTER);
        W a = kid(p, 20, 10, null);
        W b = kid(p, 30, 12, null).set("span", new IntPoint(2, 1));
        p.addChild(new W("break"));
        W c = kid(p, 25, 10, null);
        W d = kid(p, 5, 8, null).set("weight", new Dimension(FixedPointMath.scaleUnit / 2, 0));
        W e = kid(p, 15, 10, null);
        p.getLayout().arrange(p);
        // columns 25, 96 (half of 200 - 2 gaps), 15; rows 12, 10; grid 144x24 centred at 28,38
        at(a, 28, 38, 25, 12);
        // Spanning two columns, b is 96 + 4 + 15 = 115 wide and starts at 28 + 25 + 4 = 57. a is
        // stretched to the row height of 12.
        at(b, 57, 38, 115, 12);
        at(c, 28, 52, 25, 10);
        at(d, 57, 52, 96, 10);
        // e starts after column 1, at 57 + 96 + 4 = 157.
        at(e, 157, 52, 15, 10);
    }

    @Test
    public void tableLayoutSpansOverFilledTracks() {
        W p = box(TableLayout.INSTANCE, 200, 100).set("gap", new Gap(4, 2));
        W tall = kid(p, 10, 30, null).set("span", new IntPoint(1, 2));
        W a = kid(p, 20, 10, null);
        W b = kid(p, 30, 10, null);
        p.addChild(new W("break"));
        W wide = kid(p, 40, 10, null).set("span", new IntPoint(2, 1));
        p.getLayout().arrange(p);
        // columns 10, 20, 30 and rows 18, 10: the spanning cells fit over the tracks and gaps
        at(tall, 0, 0, 10, 30);
        // Row 0 grows to 18 so that 18 + 2 + 10 covers the tall cell's 30. The tall cell takes
        // column 0 in both rows.
        at(a, 14, 0, 20, 18);
        at(b, 38, 0, 30, 18);
        // wide starts in column 1 and spans 20 + 4 + 30 = 54, already more than its 40, so no
        // column grows.
        at(wide, 14, 20, 54, 10);
        measures(p, 200, 68, 30);
    }

    @Test
    public void overlayLayout() {
        W p = box(OverlayLayout.INSTANCE, 100, 80).set("padding", new Insets(1, 2, 3, 4)); // inner 94x76 at 4,1
        W end = kid(p, 20, 10, new OverlayLayoutData(Alignment.END));
        W shares = kid(p, 10, 10, new OverlayLayoutData(Alignment.CENTER, FixedPointMath.scaleUnit / 2,
                FixedPointMath.toFixed(2)));
        OverlayLayoutData moved = new OverlayLayoutData(Alignment.START);
        moved.offsetX = 5;
        moved.offsetY = -2;
        W wide = kid(p, 200, 10, moved);
        W plain = kid(p, 0, 0, null);
        W fill = kid(p, 0, 0, OverlayLayoutData.DEFAULT);
        p.getLayout().arrange(p);
        // END puts it at the inner bottom right: 4 + 94 - 20 = 78 and 1 + 76 - 10 = 67.
        at(end, 78, 67, 20, 10);
        // Half the inner width is 47, centred at 4 + (94 - 47) / 2 = 27. The factor of 2 for the
        // height still gives only the inner 76.
        at(shares, 27, 1, 47, 76);
        // The offsets move it to 9, -1, and its 200 width is cut to the inner 94.
        at(wide, 9, -1, 94, 10);
        at(plain, 4, 1, 94, 76);
        at(fill, 4, 1, 94, 76);
        // The result is the largest preferred size, 200x10, plus padding of 6 and 4; the offsets
        // are not added.
        measures(p, 100, 206, 14);
    }

    @Test
    public void linearLayoutAxes() {
        W row = box(new LinearLayout(true, Alignment.CENTER), 100, 40)
                .set("gap", new Gap(5, 0)).set("align", Alignment.CENTER);
        W a = kid(row, 20, 10, null);
        kid(row, 50, 50, null).setVisible(false);
        W b = kid(row, 30, 20, null);
        row.getLayout().arrange(row);
        // The visible widths 20 + 5 + 30 = 55 are centred from (100 - 55) / 2 = 22. Each child is
        // centred on the 40-high cross axis, and the hidden child takes no space.
        at(a, 22, 15, 20, 10);
        at(b, 47, 10, 30, 20);
        measures(row, 100, 55, 20);

        W column = box(new LinearLayout(false, Alignment.FILL), 100, 100).set("gap", new Gap(0, 3));
        W c = kid(column, 20, 10, null);
        W d = kid(column, 30, 20, null);
        column.getLayout().arrange(column);
        at(c, 0, 0, 100, 10);
        at(d, 0, 13, 100, 20);
    }

    @Test
    public void flowLayoutWrapsAndBreaks() {
        W p = box(new FlowLayout(Alignment.TEXT_FLOW), 50, 100);
        W a = kid(p, 20, 10, null);
        W b = kid(p, 20, 12, null);
        W c = kid(p, 20, 8, null);
        p.addChild(new W("break"));
        W d = kid(p, 10, 5, null);
        W e = kid(p, 45, 6, null);
        p.getLayout().arrange(p);
        at(a, 0, 0, 20, 10);
        at(b, 20, 0, 20, 12);
        // c would reach 60, past the 50 width, so it wraps below the taller b, at y 12.
        at(c, 0, 12, 20, 8);
        // The break starts d on a new line at 12 + 8 = 20.
        at(d, 0, 20, 10, 5);
        // e would end at 10 + 45 = 55, so it wraps to 20 + 5 = 25.
        at(e, 0, 25, 45, 6);
        // Measure gives the widest line, 45, and a height of 12 + 8 + 5 + 6 = 31.
        measures(p, 50, 45, 31);
    }

    @Test
    public void alignmentCombineAndOffsets() {
        Alignment c = Alignment.combine(Alignment.END, Alignment.LEFT);
        // The horizontal part comes from LEFT, and the vertical part stays from END.
        assertTrue(c.isLeft() && c.isBottom() && !c.isRight());
        Alignment keep = Alignment.combine(Alignment.CENTER, Alignment.TOP);
        // CENTER stays centred on both axes after combining with TOP: (100 - 20) / 2 = 40.
        assertEquals(40, keep.alignHorizontal(100, 20));
        assertEquals(40, keep.alignVertical(100, 20));
        assertEquals(80, Alignment.END.alignHorizontal(100, 20));
        assertEquals(0, Alignment.FILL.alignHorizontal(100, 20));
    }
}
