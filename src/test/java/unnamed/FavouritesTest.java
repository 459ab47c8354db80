/*
 * Tests the three ways of toggling a favourite artist: a key on the list star, a tap on it, and
 * the detail's toggle. It also tests the favourites screen, which has one list per day in time
 * order. A further test checks that a toggle from a detail opened over that screen updates the
 * open list. After each test the app backs out to the main menu, and every artist's favourite flag
 * is cleared in the database under the worker lock.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** The three favourite toggles, the favourites screen, and a toggle while it is open. */
public class FavouritesTest extends AppTestBase {

    @After
    public void clearFavourites() throws Exception {
        for (int i = 0; i < 6 && !shown().startsWith("NEWS|ARTISTS"); i++) {
            key(SOFT2);
        }
        synchronized (WorkerThread.instance.lock) {
            for (int id = 1; id <= 14; id++) {
                setFavourite(id, false);
            }
        }
    }

    private static void setFavourite(int id, boolean on) {
        // Reads, changes and writes back the artist, so the change is stored.
        Artist a = GlobalState.database.getArtist(id);
        a.setFavorite(on);
        GlobalState.database.updateArtist(a);
    }

    private static boolean isFavourite(Item row) {
        synchronized (WorkerThread.instance.lock) {
            // Reads the artist id from the row's artistId text and asks the database, so the check
            // is on the stored flag rather than on the star image.
            return GlobalState.database.getArtist(Integer.parseInt(((TextItem) row.getChild("artistId")).getText())).isFavorite();
        }
    }

    private static void tapOn(Component c) throws Exception {
        // Starts 2 pixels inside the component and adds each ancestor's x and y, turning
        // parent-relative positions into screen coordinates.
        int x = 2, y = 2;
        synchronized (WorkerThread.instance.lock) {
            for (Component p = c; p != null; p = p.parent) {
                x += p.getX();
                y += p.getY();
            }
        }
        tap(x, y);
    }

    @Test
    public void listKeyListTapAndDetailStarToggleTheFavourite() throws Exception {
        activate(withAction("artists"));
        key(RIGHT); // from the focused first row to its star
        key(FIRE);
        assertTrue(isFavourite(row(0, 0)));
        assertSame(img("favorite_on.png"), image(row(0, 0).getChild("favoritePicture")));
        tapOn(row(0, 1).getChild("favoritePicture"));
        assertTrue(isFavourite(row(0, 1)));
        assertSame(img("favorite_on.png"), image(row(0, 1).getChild("favoritePicture")));
        tapOn(row(0, 1).getChild("favoritePicture"));
        assertFalse(isFavourite(row(0, 1)));
        assertSame(img("favorite_off.png"), image(row(0, 1).getChild("favoritePicture")));
        // The row is kept so its star can be checked after returning from the detail.
        Item third = row(0, 2);
        activate(third);
        activate(withAction("toggleFavoriteFromDetail"));
        assertTrue(isFavourite(third));
        assertSame(img("favorite_on_yellow_right.png"), image(find("favoritePicture")));
        key(SOFT2);
        assertSame(img("favorite_on.png"), image(third.getChild("favoritePicture")));
    }

    @Test
    public void favouritesPerDayInTimeOrderRemoveAndOpen() throws Exception {
        synchronized (WorkerThread.instance.lock) {
            setFavourite(1, true); // Zed, Fri 22:00
            setFavourite(2, true); // Nova Pulse, Fri 20:00
            setFavourite(7, true); // Deep Field, Fri night 2:00
            setFavourite(8, true); // Kilowatt Twins, Sat 14:00
        }
        activate(withAction("favorites"));
        // Deep Field's 2:00 set after midnight comes last on Friday, after the 20:00 and 22:00
        // sets.
        assertEquals("NOVA PULSE|Main Stage|20:00-22:00|ZED|Main Stage|22:00-23:30|DEEP FIELD|Club Dome|2:00-5:00|",
                texts(list(0)));
        assertEquals("KILOWATT TWINS|Main Stage|14:00-16:00|", texts(list(1)));
        // This removes NOVA PULSE, the first row, both from the list and from the database.
        activate(withAction("removeFavorite"));
        assertEquals("ZED|Main Stage|22:00-23:30|DEEP FIELD|Club Dome|2:00-5:00|", texts(list(0)));
        assertFalse(GlobalState.database.getArtist(2).isFavorite());
        activate(row(0, 0));
        assertTrue(shown().startsWith("ZED|FRI|22:00-23:30|MAIN STAGE|"));
    }

    @Test
    public void detailToggleUpdatesTheOpenFavouritesList() throws Exception {
        synchronized (WorkerThread.instance.lock) {
            setFavourite(1, true);
            setFavourite(2, true);
            setFavourite(7, true);
        }
        activate(withAction("favorites"));
        ItemList friday = list(0);
        activate(row(0, 1));
        activate(withAction("toggleFavoriteFromDetail"));
        assertEquals("NOVA PULSE|Main Stage|20:00-22:00|DEEP FIELD|Club Dome|2:00-5:00|", texts(friday));
        activate(withAction("toggleFavoriteFromDetail"));
        String all = "NOVA PULSE|Main Stage|20:00-22:00|ZED|Main Stage|22:00-23:30|DEEP FIELD|Club Dome|2:00-5:00|";
        // Turned on again, ZED goes back between NOVA PULSE and DEEP FIELD in time order, not to
        // the end.
        assertEquals(all, texts(friday));
        key(SOFT2);
        assertEquals(all, texts(list(0)));
    }
}
