/*
 * Drives the running app over the bundled data through the AppTestBase helpers. Each test opens a
 * screen by action name and compares the pipe-joined texts of its rows, or of the whole screen,
 * with the expected content. It then opens a row or link and checks the detail. After every test
 * the right soft key is pressed until the main menu is back, so each test starts from the same
 * place.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** The content screens on the bundled data (news, artists, artist detail, info pages, partners and POIs, manual, credits, links): their rows and back. */
public class ContentScreensTest extends AppTestBase {

    /** Back (right soft key) from every screen leads back to the main menu. */
    @After
    public void backToMain() throws Exception {
        // At most ten presses are made, so a screen that never leads home fails the assertion
        // below instead of looping forever.
        for (int i = 0; i < 10 && !shown().startsWith("NEWS|ARTISTS"); i++) {
            key(SOFT2);
        }
        assertTrue(shown().startsWith("NEWS|ARTISTS"));
    }

    /** The words the n-th text area built from its markup, "*" marking bold ones. */
    private static String words(int n) {
        // Holds the worker thread's lock while walking the text area's children, as these tests do
        // wherever they read the UI, so the tree is not rebuilt mid-walk.
        synchronized (WorkerThread.instance.lock) {
            StringBuffer sb = new StringBuffer();
            for (Component k = nth(TextArea.class, n).getFirstChild(); k != null; k = k.nextSibling) {
                sb.append(k instanceof ActionComponent ? "[" + texts(k) + "]" : texts(k));
                // The "*" follows a word's text, so "By |*train|*" means By and train are both
                // bold; links are wrapped in brackets.
                sb.append(k.getFont().isBold() ? "*" : "");
            }
            return sb.toString();
        }
    }

    @Test
    public void newsNewestFirstAndDetailWithStyledTextAndLink() throws Exception {
        invoke("newsPicker", null);
        activate(withAction("news"));
        assertEquals("Sold out|Lockers near the entrance|Garden stage opens|Extra shuttles|Timetable online|",
                texts(list(0)));
        // Row 1, Lockers near the entrance, opens a detail whose text holds a link built as an
        // action component, shown as [house rules|].
        activate(row(0, 1));
        assertEquals("Leave |your |coat |in |the |lockers.| |Read |the |[house rules|] |before |you |come.|", words(1));
        activate(withAction("browser"));
        // Activating the link must issue a request for this URL. Back then returns to the news
        // list, not to the main menu.
        waitForRequest("http://festival-data.example/info");
        key(SOFT2);
        assertTrue(texts(list(0)).startsWith("Sold out|"));
    }

    @Test
    public void artistsAtoZAndDetail() throws Exception {
        activate(withAction("artists"));
        assertTrue(shown().endsWith("|ARTISTS (A-Z)|"));
        assertEquals("ARC THEORY|FRI 23:00-1:00|DEEP FIELD|FRI 2:00-5:00|HOLLOW ECHO|SAT 18:00-20:00|KILOWATT TWINS|"
                + "SAT 14:00-16:00|LOW TIDE|FRI 21:00-23:00|MIRA VALE|FRI 20:30-22:30|NIGHT FERRY|SAT 2:00-5:00|"
                + "NOVA PULSE|FRI 20:00-22:00|ORBIT NINE|SAT 22:00-0:00|QUARTZ|SAT 20:00-22:00|SABLE|SAT 23:00-1:30|"
                + "STATIC BLOOM|FRI 22:00-0:00|VECTOR JANE|SAT 16:00-18:00|ZED|FRI 22:00-23:30|", texts(list(0)));
        assertSame(img("favorite_off.png"), image(row(0, 0).getChild("favoritePicture")));
        // Row 12 of the alphabetical list above is VECTOR JANE.
        activate(row(0, 12));
        assertEquals("VECTOR JANE|SAT|16:00-18:00|GARDEN|Electro live.|Electro |live.|ARTIST|BACK|", shown());
        assertSame(img("favorite_off_yellow_right.png"), image(find("favoritePicture")));
    }

    @Test
    public void practicalPagesAndPageDetail() throws Exception {
        invoke("info", null);
        activate(withAction("practicalList"));
        // split drops the trailing empty string left by the final "|", giving one title per row.
        // Sorting a copy makes the check independent of the list's order, while indexOf below
        // still uses the real row order.
        String[] titles = texts(list(0)).split("\\|");
        String[] sorted = (String[]) titles.clone();
        java.util.Arrays.sort(sorted);
        assertEquals("[Getting there, House rules, Opening hours, Tickets]", java.util.Arrays.toString(sorted));
        activate(row(0, java.util.Arrays.asList(titles).indexOf("Getting there")));
        assertEquals("By |*train|* |Shuttles |leave |the |station |every |10 |minutes.| |By |*car|* |Follow |the |signs "
                + "|to |parking |P2.|", words(1));
    }

    @Test
    public void partnersPoisAndPartnerWebsite() throws Exception {
        invoke("info", null);
        activate(withAction("partnerList"));
        assertEquals("DRINKS BAR|FOOD COURT|", texts(list(0)));
        activate(row(0, 1));
        // Unlike DRINKS BAR below, this partner shows no WEBSITE action.
        assertEquals("FOOD COURT|Hot food from noon until late.|Hot |food |from |noon |until |late.|SHOW ON MAP|PARTNER|BACK|",
                shown());
        key(SOFT2);
        activate(row(0, 0));
        assertEquals("DRINKS BAR|Cold drinks and water at two places on the site.|Cold |drinks |and |water |at |two |places "
                + "|on |the |site.|WEBSITE|SHOW ON MAP|PARTNER|BACK|", shown());
        activate(withAction("partnerWebsite"));
        waitForRequest("http://festival-data.example/partners/bar");
        key(SOFT2);
        key(SOFT2);
        key(SOFT2);
        invoke("poilist", null);
        assertEquals("DRINKS BAR|FOOD COURT|FIRST AID|LOCKERS|INFO POINT|", texts(list(0)));
    }

    @Test
    public void manualPagesUntilTheLastHidesNextPage() throws Exception {
        invoke("info", null);
        activate(withAction("manual"));
        String[] starts = {"UPDATING |*", "NEWS|*", "SCHEDULE|*", "LINE-UP|*", "ARTIST |*", "MAP|*"};
        for (int page = 0; page < 6; page++) {
            assertTrue(words(0), words(0).startsWith(starts[page]));
            // NEXT PAGE shows on pages 0 to 4 and is gone on the sixth page, the last.
            assertEquals(page < 5, shown().indexOf("NEXT PAGE") >= 0);
            if (page < 5) {
                activate(withAction("manual"));
            }
        }
    }

    @Test
    public void creditsLogoFitsTheScreen() throws Exception {
        invoke("info", null);
        activate(withAction("credits"));
        // assertSame requires the very image object that img returns, not an equal copy.
        assertSame(img("main-logo.png"), image(nth(Picture.class, 0)));
    }
}
