/*
 * Empties six record stores once before all tests, then sends actions to the app on its worker
 * thread. It checks that list screens come up empty and that the tweet list shows only its
 * placeholder. It also checks that missing record ids or an unknown message throw nothing, keep
 * the screen and send no request.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** JOBS.md error paths: empty stores, a record id that does not exist, an unknown action message. */
public class EmptyStoreTest extends AppTestBase {

    @BeforeClass
    public static void emptyTheStores() throws Exception {
        // Deletion runs under the worker thread's lock, so the app cannot read a store while it is
        // being emptied.
        synchronized (WorkerThread.instance.lock) {
            StorageManager db = GlobalState.database;
            RecordStore[] stores = {db.newsStore, db.artistStore, db.stagesStore, db.poisStore, db.pagesStore, db.tweetsStore};
            for (int i = 0; i < stores.length; i++) {
                // With keepUpdated false the enumeration walks a fixed set of ids, so deleting
                // each record as it is returned does not disturb the walk.
                for (RecordEnumeration e = stores[i].enumerateRecords(null, null, false); e.hasNextElement();) {
                    stores[i].deleteRecord(e.nextRecordId());
                }
            }
        }
    }

    @After
    public void backToMain() throws Exception {
        for (int i = 0; i < 4 && !shown().startsWith("NEWS|ARTISTS"); i++) {
            key(SOFT2);
        }
    }

    /** Dispatches a message on the worker thread; returns what it threw, or null. */
    private static Throwable send(final String message, final Object[] args) throws Exception {
        // A one-element array carries the throwable out of the anonymous task, which can only use
        // final locals.
        final Throwable[] thrown = new Throwable[1];
        WorkerThread.instance.addTask(new Task() {
            public boolean tick() {
                try {
                    AppController.instance.invoke(message, args);
                } catch (Throwable t) {
                    thrown[0] = t;
                }
                return true;
            }
        });
        settle();
        settle();
        return thrown[0];
    }

    @Test
    public void emptyStoresGiveEmptyListsAndTheTweetPlaceholder() throws Exception {
        String[] screens = {"news", "artists", "favorites", "stages", "practicalList", "partnerList", "poilist"};
        for (int i = 0; i < screens.length; i++) {
            assertNull(send(screens[i], null));
            assertEquals(screens[i], "", texts(list(0)));
            key(SOFT2);
        }
        send("twitter", null);
        assertTrue(texts(list(0)).startsWith("|There are no tweets yet. Click RELOAD to get new tweets.|"));
        // The placeholder is the only row.
        assertNull(list(0).getFirstChild().nextSibling);
    }

    @Test
    public void missingRecordIdsAndUnknownMessagesChangeNothing() throws Exception {
        ScreenView main = screen();
        assertNull(send("poi", new Object[] {new Integer(99), "poilist"}));
        assertNull(send("partnerWebsite", new Object[] {"99"}));
        assertNull(send("noSuchAction", new Object[] {"x"}));
        assertSame(main, screen());
        assertEquals("", requests.toString());
        // Focus still moves after the failed messages, so the screen keeps taking keys.
        Component before = focused();
        key(DOWN);
        assertNotSame(before, focused());
    }
}
