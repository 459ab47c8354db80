/*
 * Checks the style engine without a running app. Style sheets are parsed into the shared rule list
 * DisplayHolder.styleRules, and components are built and nested by hand. Each getter (getColor,
 * getSpan, getAlignment, getLayout) is then read back to see which source supplied the value. The
 * last test calls StyleProperty.parseValue and parseDeclarations directly, key by key, to pin how
 * each textual value form becomes a typed object.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The style engine: lookup order, selector matching, value parsing (no engine needed). */
public class StyleEngineTest {

    /**
     * This is the same static list the engine reads, so rules parsed into it here are the ones
     * every Component in these tests sees.
     */
    private final LinkedItemList rules = DisplayHolder.styleRules;

    @Before
    public void clearRules() {
        // Both ends and the count are reset together. A stale size or a leftover end would let an
        // earlier test's rules still match, since JUnit fixes no test order.
        rules.first = rules.last = null;
        rules.size = 0;
    }

    private static int rgb(Component w) {
        return w.getColor().getRgb();
    }

    private static int span(Component w) {
        return w.getSpan().positionX;
    }

    @Test
    public void lookupOrderIsInlineRuleInheritedDefault() {
        // A comment sits between the rules, and the parser has to skip it for the last text rule
        // to count.
        Component.parseStyleSheet("box { color: #000001 } text { color: #000002; align: center }\n"
                + "/* later rules win */ text { color: #000003 }", rules);
        Component box = new Component("box");
        TextItem text = new TextItem();
        Component other = new Component("other");
        box.addChild(text);
        box.addChild(other);

        // Two text rules set color: the later 3 beats the earlier 2, and either beats the 1 that
        // text would otherwise inherit from box.
        assertEquals(3, rgb(text));
        // No rule names other, so its color comes from its parent box: 1.
        assertEquals(1, rgb(other));
        // An inline style attribute outranks every sheet rule, turning 3 into 4, while align still
        // comes from the text rule.
        text.setAttribute("style", "color: #000004");
        assertEquals(4, rgb(text));
        assertSame(Alignment.CENTER, text.getAlignment());
        // align is not inherited: the widget's default
        assertSame(Component.DEFAULT_ALIGNMENT, other.getAlignment());
        assertSame(Component.DEFAULT_LAYOUT, other.getLayout());
        // Defaults belong to the widget type: Button reports its own BUTTON alignment, not
        // DEFAULT_ALIGNMENT.
        assertSame(Alignment.BUTTON, new Button().getAlignment());
        // With no rule, no parent and no default color, the lookup ends in null.
        assertNull(new Component("alone").getColor());
    }

    @Test
    public void selectorsMatchTypeIdClassPseudoClassAndAncestor() {
        Component.parseStyleSheet("item { span: 1 9 } #a { span: 2 9 } .k, .j { span: 3 9 }\n"
                + "item:hover { span: 4 9 } outer .deep { span: 5 9 }", rules);
        // span() reads only the first number of span; the second, 9, is never checked.
        assertEquals(1, span(new Item("item")));
        // A component no rule matches also reports 1, so a 1 alone does not prove the type rule
        // matched. Only the larger values tell the other selectors apart.
        assertEquals(1, span(new Component("other")) );

        Item byId = new Item("item");
        byId.setAttribute("id", "a");
        assertEquals(2, span(byId));

        Item byClass = new Item("item");
        // The class attribute is a space-separated list, and k is one of its words, so the .k, .j
        // group matches and gives 3.
        byClass.setAttribute("class", "x k");
        assertEquals(3, span(byClass));
        byClass.setAttribute("class", "x");
        assertEquals(1, span(byClass));

        Item focused = new Item("item");
        assertEquals(1, span(focused));
        // After onFocusChange with 30, the item:hover rule (4) applies; after 31, the item reads 1
        // again.
        focused.onFocusChange((byte) 30);
        assertEquals(4, span(focused));
        focused.onFocusChange((byte) 31);
        assertEquals(1, span(focused));

        Component outer = new Component("outer");
        Component mid = new Component("mid");
        Component deep = new Component("x");
        Component stray = new Component("x");
        deep.setAttribute("class", "deep");
        stray.setAttribute("class", "deep");
        outer.addChild(mid);
        mid.addChild(deep);
        // outer is deep's grandparent, not its parent, so the outer .deep rule matches deeper
        // descendants. stray has the class but no outer ancestor.
        assertEquals(5, span(deep));
        assertEquals(1, span(stray));
    }

    private static Insets insets(String v) {
        return (Insets) StyleProperty.parseValue("margin", v);
    }

    private static String sides(Insets i) {
        return i.top + " " + i.right + " " + i.bottom + " " + i.left;
    }

    @Test
    public void parsesEachValueForm() {
        // Fractions come back scaled by this unit, so 0.5 reads as one / 2.
        int one = FixedPointMath.scaleUnit;
        // Bare keywords give shared instances, checked with assertSame. Call forms with arguments
        // give new objects, checked only by type.
        assertSame(BorderLayout.INSTANCE, StyleProperty.parseValue("layout", "borderlayout"));
        assertSame(TableLayout.INSTANCE, StyleProperty.parseValue("layout", "flowlayout2"));
        assertSame(OverlayLayout.INSTANCE, StyleProperty.parseValue("layout", "darktheme"));
        assertTrue(StyleProperty.parseValue("layout", "gridlayout(2, 3)") instanceof GridLayout);
        assertTrue(StyleProperty.parseValue("layout", "flowlayout(start)") instanceof FlowLayout);
        assertTrue(((LinearLayout) StyleProperty.parseValue("layout", "buttonlayout(true, center)")).horizontal);

        assertEquals(3, ((BorderLayoutData) StyleProperty.parseValue("layout-data", "left")).position);
        assertEquals(0, ((BorderLayoutData) StyleProperty.parseValue("layout-data", "center")).position);
        OverlayLayoutData a = (OverlayLayoutData) StyleProperty.parseValue("layout-data", "aligned(end, 0.5, -1)");
        assertSame(Alignment.END, a.alignment);
        // 0.5 is scaled to one / 2, while -1 is kept as -1, unscaled.
        assertEquals(one / 2, a.widthShare);
        assertEquals(-1, a.heightShare);
        assertSame(Alignment.CENTER, ((OverlayLayoutData) StyleProperty.parseValue("layout-data", "aligned(center)")).alignment);

        assertSame(Alignment.RIGHT, StyleProperty.parseValue("align", "right"));
        // Missing sides are filled from the given ones. One value sets all four; two give
        // top/bottom and right/left; with three, left copies right, so "1 2 3" yields 1 2 3 2.
        assertEquals("1 1 1 1", sides(insets("1")));
        assertEquals("1 2 1 2", sides(insets("1 2")));
        assertEquals("1 2 3 2", sides(insets("1 2 3")));
        assertEquals("1 2 3 4", sides(insets("1 2 3 4")));

        Dimension min = (Dimension) StyleProperty.parseValue("min-size", "0 65");
        assertEquals(65, min.height);
        Gap gap = (Gap) StyleProperty.parseValue("gap", "5");
        assertEquals(5, gap.gapY);
        // A single gap number also sets gapY; with two numbers, the second (6) is gapY.
        assertEquals(6, ((Gap) StyleProperty.parseValue("gap", "5 6")).gapY);
        assertEquals(0x7cb207, ((Colour) StyleProperty.parseValue("bg-color", "#7cb207")).getRgb());
        // The two style words combine into the single Integer 5.
        assertEquals(new Integer(5), StyleProperty.parseValue("font-style", "bold underline"));
        assertEquals(2, ((IntPoint) StyleProperty.parseValue("span", "2 1")).positionX);
        Dimension weight = (Dimension) StyleProperty.parseValue("weight", "0.5 1");
        assertEquals(one / 2, weight.width);
        assertEquals(one, weight.height);
        assertTrue(StyleProperty.parseValue("transition", "fade(300)") instanceof FadeEffect);
        assertTrue(StyleProperty.parseValue("transition", "slide(left)") instanceof SlideEffect);

        // unknown keys and unparsable values are dropped
        LinkedItemList list = new LinkedItemList();
        // Of the four declarations exactly one is kept, and it is not the unknown foo. The others
        // are dropped without an exception.
        StyleProperty.parseDeclarations("foo: 1; color: red; min-size: 1; padding: 2", list);
        assertEquals(1, list.size);
        assertFalse(((StyleProperty) list.first).key.equals("foo"));
    }
}
