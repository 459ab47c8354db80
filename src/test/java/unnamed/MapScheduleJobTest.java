package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The map and the schedule from the main screen of the running MIDlet, on the bundled data. */
public class MapScheduleJobTest extends AppTestBase {

    /** Moves the main screen's focus to the entry and fires it. */
    static void openFromMain(String label) throws InterruptedException {
        int dir = DOWN;
        for (int i = 0; i < 20; i++) {
            Component before;
            synchronized (WorkerThread.instance.lock) {
                before = focused();
                if (texts(before).equals(label + "|")) {
                    break;
                }
            }
            key(dir);
            if (focused() == before) {
                dir = UP;
            }
        }
        key(FIRE);
    }

    static void drag(int x1, int y1, int x2, int y2) throws InterruptedException {
        engine.pointerPressed(x1, y1);
        engine.pointerDragged((x1 + x2) / 2, (y1 + y2) / 2);
        engine.pointerDragged(x2, y2);
        engine.pointerReleased(x2, y2);
        settle();
        settle();
    }

    static void assertScreen(String start) {
        synchronized (WorkerThread.instance.lock) {
            assertTrue(screenText(), screenText().startsWith(start));
        }
    }

    @Test
    public void mapPansPicksAPartnerAndItsDetailCentresTheMapOnIt() throws Exception {
        openFromMain("MAP");
        MapView map;
        int top = 0;
        synchronized (WorkerThread.instance.lock) {
            map = (MapView) find("map");
            assertSame(map, focused());
            for (Component c = map; c != null; c = c.parent) {
                top += c.getY();
            }
        }
        key(RIGHT);
        key(RIGHT);
        drag(170, 180, 20, 30);
        assertEquals(200, map.scrollX);
        assertEquals(150, map.scrollY);
        tap(160, 140 + top); // map point 360,290: the partner Drinks Bar
        assertScreen("DRINKS BAR|");
        key(DOWN);
        key(FIRE); // SHOW ON MAP
        synchronized (WorkerThread.instance.lock) {
            assertSame(map, find("map"));
            assertEquals(360 - map.getWidth() / 2, map.scrollX);
            assertEquals(290 - map.getHeight() / 2, map.scrollY);
        }
        key(SOFT2);
        assertScreen("NEWS|");
    }

    @Test
    public void mapStagePopupOpensTheStageAndTheLegendListsThePois() throws Exception {
        openFromMain("MAP");
        key(FIRE); // the centre of the unscrolled map lies in Main Stage
        synchronized (WorkerThread.instance.lock) {
            assertTrue(popupText(), popupText().endsWith("STAGE|CLOSE|"));
        }
        key(FIRE);
        assertScreen("FRIDAY|NOVA PULSE|20:00-22:00|ZED|");
        synchronized (WorkerThread.instance.lock) {
            assertEquals("", popupText());
        }
        key(SOFT2);
        key(SOFT1);
        assertScreen("DRINKS BAR|FOOD COURT|FIRST AID|");
        key(SOFT2);
        key(SOFT2);
        assertScreen("NEWS|");
    }

    /** SHOW ON MAP from the partner list (map pushed, centred at its first layout) and from the legend. */
    @Test
    public void showOnMapFromThePartnerListAndFromTheLegendCentresTheMap() throws Exception {
        openFromMain("INFO");
        key(DOWN);
        key(FIRE); // PARTNERS
        key(FIRE); // DRINKS BAR
        key(DOWN);
        key(FIRE); // SHOW ON MAP
        assertCentredOnDrinksBar();
        key(SOFT2);
        assertScreen("DRINKS BAR|");
        key(SOFT2);
        key(SOFT2);
        key(SOFT2);
        openFromMain("MAP");
        key(SOFT1); // LEGEND
        key(FIRE); // DRINKS BAR
        key(DOWN);
        key(FIRE);
        assertCentredOnDrinksBar();
        key(SOFT2);
        assertScreen("NEWS|");
    }

    static void assertCentredOnDrinksBar() {
        synchronized (WorkerThread.instance.lock) {
            MapView map = (MapView) find("map");
            assertEquals(360 - map.getWidth() / 2, map.scrollX);
            assertEquals(290 - map.getHeight() / 2, map.scrollY);
        }
    }

    @Test
    public void scheduleArrowsDragAndFireOrTapOpenTheArtists() throws Exception {
        openFromMain("SCHEDULE");
        synchronized (WorkerThread.instance.lock) {
            assertSame(find("scheduleWidget"), focused());
        }
        key(FIRE); // the cursor at 20:29 in the third row (Garden): no block
        assertScreen("BACK|");
        key(RIGHT);
        key(FIRE);
        assertScreen("MIRA VALE|FRI|20:30-22:30|GARDEN|");
        key(SOFT2);
        drag(170, 100, 20, 100);
        tap(150, 77); // 21:48 in the second row (The Hangar)
        assertScreen("LOW TIDE|FRI|21:00-23:00|THE HANGAR|");
        key(SOFT2);
        key(SOFT2);
        assertScreen("NEWS|");
    }
}
