/*
 * Drives the running app through the AppTestBase helpers to check four things: the first start
 * fills every store and shows the main menu; arrow keys move the focus, and FIRE and SOFT2 go in
 * and back; a popup holds the keys until it is disposed; and a second start replaces the main
 * screen without a loading popup. Each check of screen state is made while holding
 * WorkerThread.instance.lock, so the worker thread cannot change the screen in the middle of an
 * assertion.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The first and a later start, the main screen, its focus, popups and exit. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void firstRunFillsTheStoresAndShowsTheMainMenu() throws Exception {
        // After the first run every store must hold at least one record; these checks don't depend
        // on exact counts.
        assertTrue(GlobalState.database.listNews().size() > 0);
        assertTrue(GlobalState.database.listStages().size() > 0);
        assertTrue(GlobalState.database.listPois().size() > 0);
        assertTrue(GlobalState.database.listPages().size() > 0);
        assertTrue(GlobalState.database.listArtists().size() > 0);
        synchronized (WorkerThread.instance.lock) {
            // screenText joins every visible text with "|", so this exact string also fixes the
            // order of the menu entries.
            assertEquals("NEWS|ARTISTS|FAVORITES|STAGES|MAP|SCHEDULE|INFO|UPDATE|EXIT|", screenText());
            assertTrue(((FocusableComponent) focused()).isHovered());
        }
    }

    @Test
    public void arrowsMoveTheFocusAndFireOpensTheEntry() throws Exception {
        key(UP);
        key(UP);
        key(DOWN);
        synchronized (WorkerThread.instance.lock) {
            assertEquals("ARTISTS|", texts(focused()));
        }
        key(FIRE);
        synchronized (WorkerThread.instance.lock) {
            assertTrue(screenText().endsWith("|ARTISTS (A-Z)|"));
        }
        // SOFT2 goes back to the main screen, and the assertion requires the focus to return to
        // the entry that was fired.
        key(SOFT2);
        synchronized (WorkerThread.instance.lock) {
            assertEquals("ARTISTS|", texts(focused()));
        }
    }

    @Test
    public void aPopupTakesTheKeysUntilItIsDisposed() throws Exception {
        invoke("askUpdate", null);
        Component before;
        synchronized (WorkerThread.instance.lock) {
            assertTrue(popupText().indexOf("UPDATE NOW?") >= 0);
            before = screen().getNavigator().getFocused();
        }
        // DOWN while the popup is up must leave the main screen's navigator focus where it was.
        key(DOWN);
        synchronized (WorkerThread.instance.lock) {
            assertSame(before, screen().getNavigator().getFocused());
            ((PopupBox) popupLayer().getFirstChild()).dispose();
        }
        // Lets the worker finish the disposal before the next key, which must reach the screen
        // again.
        settle();
        key(DOWN);
        synchronized (WorkerThread.instance.lock) {
            assertEquals("", popupText());
            assertNotSame(before, focused());
        }
        // Moves the focus back up by the one step that the DOWN above made.
        key(UP);
    }

    @Test
    public void aLaterStartOpensTheStoresWithoutTheLoadingPopup() throws Exception {
        final ScreenView first = screen();
        // start() is queued as a worker task so that it runs on the worker thread like the app's
        // own code; waitFor then polls until a different ScreenView is current.
        WorkerThread.instance.addTask(new Task() {
            public boolean tick() {
                AppController.instance.start();
                return true;
            }
        });
        waitFor("a new main screen", new Check() {
            boolean ok() {
                return screen() != first;
            }
        });
        synchronized (WorkerThread.instance.lock) {
            // The stores already exist from the first start, so no popup may be open.
            assertEquals("", popupText());
            assertTrue(screenText().startsWith("NEWS|ARTISTS"));
        }
    }
}
