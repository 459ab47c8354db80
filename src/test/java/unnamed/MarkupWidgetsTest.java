/*
 * Loads markup for a tab folder, a choice and a check box through DisplayHolder.loadComponent and
 * shows it in the running MIDlet. A handler added once for the class records every dispatched
 * message into calls, which clearCalls empties before each test. Keys then drive each widget, and
 * the tests compare the recorded message sequence, the current screen, focus, visibility and
 * colours.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Markup widgets (tab folder, choice, check box) loaded by the real loader into the running MIDlet, driven by keys. */
public class MarkupWidgetsTest extends AppTestBase {

    /**
     * Shared by every test and emptied in clearCalls, so each test sees only its own messages.
     */
    private static final StringBuffer calls = new StringBuffer();

    @BeforeClass
    public static void recordActions() {
        // Records each message as "name(firstArg) ", or "name " when there are no args, and
        // returns true for every message.
        DisplayHolder.dispatcher.addHandler(new Invocable() {
            public boolean invoke(Object message, Object[] args) {
                calls.append(message).append(args == null ? "" : "(" + args[0] + ")").append(' ');
                return true;
            }

            public void start() {
            }
        });
    }

    private static ScreenView show(String markup) throws Exception {
        // The markup is parsed from its default-charset bytes. The screen is bound, shown and
        // settled so that it is current before any key is sent.
        ScreenView s = (ScreenView) DisplayHolder.loadComponent(new ByteArrayInputStream(markup.getBytes()), null);
        s.bind(null);
        s.show();
        settle();
        return s;
    }

    @Before
    public void clearCalls() {
        calls.setLength(0);
    }

    @Test
    public void tabFolderCyclesEnabledTabs() throws Exception {
        ScreenView s = show("<screen><tabfolder id='f'>"
                + "<tabitem label='A' onselect='sel(A)' onunselect='unsel(A)'><text>a</text></tabitem>"
                + "<tabitem label='B' enabled='false' onselect='sel(B)'><text>b</text></tabitem>"
                + "<tabitem label='C' onselect='sel(C)' onunselect='unsel(C)'><text>c</text></tabitem>"
                + "</tabfolder></screen>");
        TabFolder f = (TabFolder) s.getChild("f");
        // From A, RIGHT skips the disabled B to reach C, the next RIGHT wraps from C back to A,
        // and LEFT wraps from A to C. That gives the six recorded calls; B never receives sel
        // because it is disabled.
        key(RIGHT);
        key(RIGHT);
        key(LEFT);
        assertEquals("unsel(A) sel(C) unsel(C) sel(A) unsel(A) sel(C) ", calls.toString());
        TabItem c = (TabItem) f.getAttribute("currenttabitem");
        assertEquals("C", c.getButton().label.getText());
        // Exactly one tab item among the siblings may be visible: the current one.
        int shown = 0;
        for (Component t = c.parent.getFirstChild(); t != null; t = t.nextSibling) {
            shown += t.isVisible() ? 1 : 0;
        }
        assertEquals(1, shown);
        // the buttons sit on top, the current tab's content below them, and the folder shows its focus
        Component buttons = f.getChild("tabfolderbuttonscontainer");
        assertTrue(c.getHeight() > 0);
        assertTrue(f.getChild("tabfoldercontainer").getY() >= buttons.getY() + buttons.getHeight());
        // The buttons container carries this background colour while the folder has the focus.
        assertEquals(0x3a6ea5, buttons.getBackground().getRgb());
    }

    @Test
    public void choiceOpensItsScreenAndReturns() throws Exception {
        ScreenView s = show("<screen><choice id='c' title='PICK'><choiceradiogroup>"
                + "<button onaction='picked(one)'>ONE</button><button onaction='picked(two)'>TWO</button>"
                + "</choiceradiogroup></choice></screen>");
        Component choice = s.getChild("c");
        assertTrue(choice.getHeight() > 0);
        // FIRE opens the choice's own screen, which becomes current with the focus on an option
        // inside the radio group.
        key(FIRE);
        ScreenView options = (ScreenView) choice.getChild("choicescreen");
        assertSame(options, screen());
        assertSame(choice.getChild("choiceradiogroup"), options.getFocusHandler().getFocused().parent);
        key(FIRE); // chooses the focused option
        assertSame(s, screen());
        // The choice now shows the label of the option that was picked.
        assertEquals("ONE|", texts(choice));
        key(FIRE);
        key(DOWN);
        // Reopens the choice, moves down to TWO and picks it with the SELECT soft key.
        key(SOFT1); // SELECT
        assertSame(s, screen());
        assertEquals("TWO|", texts(choice));
        key(FIRE);
        key(SOFT2); // CANCEL
        assertSame(s, screen());
        // CANCEL returns without dispatching, so only the two picks are recorded and the label
        // stays TWO.
        assertEquals("picked(one) picked(two) ", calls.toString());
        assertEquals("TWO|", texts(choice));
    }

    @Test
    public void checkBoxTogglesOnFire() throws Exception {
        ScreenView s = show("<screen><checkbox id='b' onselect='on(b)' onunselect='off(b)'>CHECK</checkbox></screen>");
        CheckBox b = (CheckBox) s.getChild("b");
        int unchecked = b.getColor().getRgb();
        // Each FIRE toggles the box; the checked state uses a different colour, and the second
        // FIRE fires onunselect.
        key(FIRE);
        assertTrue(b.isChecked());
        assertTrue(b.getColor().getRgb() != unchecked);
        key(FIRE);
        assertEquals("on(b) off(b) ", calls.toString());
        assertTrue(!b.isChecked());
    }
}
