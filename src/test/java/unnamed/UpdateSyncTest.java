/*
 * Runs the app's update flow against one StandInServer shared by the whole class, whose data
 * folder the tests rewrite between runs. update() opens the ask-update popup, answers YES with
 * SOFT1 and waits until no popup is left. The tests then read GlobalState.database or open screens
 * with screenOf and compare their text. The cases cover entries changed after the stored time, the
 * full sync after 24 hours, the single install ping, a malformed feed, and a server that accepts
 * the connection but never answers. Because the server and its files outlive each test, a test
 * that spoils a feed restores it in finally, and the last test points the proxy back at the
 * server.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInServer;

/** Update against the stand-in server, from the ask-update popup to its closing. */
public class UpdateSyncTest extends AppTestBase {
    /**
     * One hour in milliseconds, used to place the stored sync time on either side of 24 hours.
     */
    static final long HOUR = 3600000L;
    /**
     * Static so that the server started once in startServer serves every test; whatever a test
     * writes here stays for the next one.
     */
    static File data;
    static StandInServer standIn;

    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("standin").toFile();
        standIn = startStandIn(data);
    }

    @AfterClass
    public static void stopServer() {
        standIn.stop();
    }

    /** askUpdate (null: plain update, {"all"}), then YES, then the sync to its end. */
    static void update(Object[] args) throws Exception {
        invoke("askUpdate", args);
        key(SOFT1);
        waitNoPopup();
    }

    static String utc(long ms) {
        // Uses the feeds' date pattern in UTC, the zone the server uses when it compares
        // changedate with sincedate.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    /**
     * changedate, which the server's sincedate filter compares, and pubdate take the same date.
     */
    static String item(int nid, String title, String body, String date) {
        return "<item nid=\"" + nid + "\" changedate=\"" + date + "\"><title>" + title + "</title><url>u</url><body>"
                + body + "</body><pubdate>" + date + "</pubdate></item>";
    }

    /**
     * Every artist shares this changedate, so whether one is sent depends only on the since time
     * the app asks with.
     */
    static String artist(int id, String name, int stage) {
        return "<artist id=\"" + id + "\" changedate=\"2010-11-11 8:00:00\"><artistname>" + name
                + "</artistname><bio>b</bio><stage>" + stage + "</stage><timestart>2010-11-12 20:00:00</timestart>"
                + "<timeend>2010-11-12 22:00:00</timeend><url/><facebook/><myspace/><twitter/><festivallink/>"
                + "<image></image></artist>";
    }

    /**
     * Rewrites the whole stages feed as one stage with id 1 and priority 1, which
     * findStageByPriority(1) reads back.
     */
    static String stage1(String name, String changed) {
        return "<stages><stage id=\"1\" changedate=\"" + changed + "\"><stagename>" + name + "</stagename>"
                + "<descriptiontext>d</descriptiontext><priority>1</priority>"
                + "<coordinates>80,80;300,80;300,220;80,220</coordinates></stage></stages>";
    }

    static String screenOf(String message) throws Exception {
        // Opens the named screen and reads its text under the worker's lock; callers press SOFT2
        // afterwards to leave it.
        invoke(message, null);
        synchronized (WorkerThread.instance.lock) {
            return screenText();
        }
    }

    @Test
    public void updateSavesNewChangedAndRemovedEntriesChangedSinceTheLastFetch() throws Exception {
        long t0 = DateHelper.parseDate("2010-11-10 0:00:00").getTime();
        GlobalState.database.saveTime(t0, 1);
        GlobalState.database.saveTime(t0, 2);
        // item 1 changed before the last fetch: not sent again, so its old title stays
        write(data, "news.xml", "<news>" + item(1, "Stale", "b", "2010-11-01 10:00:00")
                + item(2, "Shuttles every 5 minutes", "b", "2010-11-11 8:00:00")
                + "<item nid=\"3\" remove=\"true\" changedate=\"2010-11-11 8:00:00\"/>"
                + item(6, "Afterparty announced", "Caf&amp;eacute; opens", "2010-11-11 9:00:00") + "</news>");
        // 102 comes back with a new name, 103 is removed and 120 is new.
        write(data, "lineup.xml", "<artists>" + artist(102, "Nova Pulse Live", 1)
                + "<artist id=\"103\" remove=\"true\" changedate=\"2010-11-11 8:00:00\"/>"
                + artist(120, "Aurora Drift", 2) + "</artists>");
        // stage 3 goes while its artists stay; one of them is a favourite
        write(data, "stages.xml", "<stages><stage id=\"3\" remove=\"true\" changedate=\"2010-11-11 8:00:00\"/></stages>");
        // The favourite flag is stored under the worker's lock before the update runs.
        synchronized (WorkerThread.instance.lock) {
            Artist staticBloom = GlobalState.database.getArtist(6);
            staticBloom.setFavorite(true);
            GlobalState.database.updateArtist(staticBloom);
        }
        long before = System.currentTimeMillis();

        update(null);

        // This update must rewrite key 1 with a time no earlier than the update's start.
        assertTrue(GlobalState.database.getTimeByKey(1) >= before);
        Vector news = GlobalState.database.listNews();
        for (int i = 0; i < news.size(); i++) {
            NewsItem n = (NewsItem) news.elementAt(i);
            if (n.id == 6) {
                // The feed carries Caf&amp;eacute;. The XML parser turns &amp; into &, so the
                // stored text must also have &eacute; turned into é.
                assertEquals("Caf\u00e9 opens", n.description);
            }
        }
        invoke("newsPicker", null);
        String newsScreen = screenOf("news");
        // The two items from this feed lead the list, ahead of items stored earlier.
        assertTrue(newsScreen, newsScreen.startsWith("Afterparty announced|Shuttles every 5 minutes|Sold out|"
                + "Lockers near the entrance|Timetable online|"));
        key(SOFT2);
        key(SOFT2);
        String artists = screenOf("artists");
        key(SOFT2);
        assertTrue(artists, artists.indexOf("NOVA PULSE LIVE|") >= 0 && artists.indexOf("AURORA DRIFT|") >= 0);
        // LOW TIDE must be gone, and no row may be named exactly NOVA PULSE. The trailing
        // separator keeps NOVA PULSE LIVE from matching.
        assertTrue(artists, artists.indexOf("LOW TIDE") < 0 && artists.indexOf("NOVA PULSE|") < 0);
        // the artists of the removed stage show with no stage name, and the schedule has no row for them
        assertTrue(artists, artists.indexOf("STATIC BLOOM|FRI 22:00-0:00|") >= 0);
        String favourites = screenOf("favorites");
        synchronized (WorkerThread.instance.lock) {
            engine.snapshot();
        }
        key(SOFT2);
        // The empty field between the separators is where a stage name would be.
        assertTrue(favourites, favourites.indexOf("STATIC BLOOM||") >= 0);
        invoke("schedule", null);
        synchronized (WorkerThread.instance.lock) {
            // The schedule screen must still build although some artists have no stage.
            assertNotNull(find("scheduleWidget"));
            engine.snapshot();
        }
        key(SOFT2);
    }

    @Test
    public void fullSyncOnlyAfter24HoursOrWhenAllIsAskedAndTheInstallPingGoesOnce() throws Exception {
        long now = System.currentTimeMillis();
        String later = utc(now + HOUR);
        // The stage is dated an hour ahead, so it passes the server's sincedate filter whatever
        // since time the app sends.
        GlobalState.database.saveTime(now, 1);
        GlobalState.database.saveTime(now - 23 * HOUR, 2);
        write(data, "stages.xml", stage1("Big Top", later));

        update(null);
        // With key 2 set 23 hours back, the plain update leaves the stage title and key 2
        // unchanged, although the feed offers Big Top.
        assertEquals("Main Stage", GlobalState.database.findStageByPriority(1).title);
        assertEquals(now - 23 * HOUR, GlobalState.database.getTimeByKey(2));

        // At 25 hours back, the next plain update applies the stage and rewrites key 2.
        GlobalState.database.saveTime(now - 25 * HOUR, 2);
        update(null);
        assertEquals("Big Top", GlobalState.database.findStageByPriority(1).title);
        assertTrue(GlobalState.database.getTimeByKey(2) >= now);

        // UPDATE on the main screen asks for all, YES syncs everything although the last sync is recent
        write(data, "stages.xml", stage1("Tent of Light", later));
        // The first SOFT1 opens the ask popup from the main screen's UPDATE, and the second
        // answers YES.
        key(SOFT1);
        key(SOFT1);
        waitNoPopup();
        String stages = screenOf("stages");
        key(SOFT2);
        assertTrue(stages, stages.startsWith("TENT OF LIGHT|"));

        // The server counts pings from the moment the class started, so a total of one means no
        // later update in this class sent another.
        assertEquals(1, standIn.getPingCount());
        // The ping's id parameter is the time stored under key 3.
        assertTrue(standIn.getPings().containsKey(String.valueOf(GlobalState.database.getTimeByKey(3))));
    }

    @Test
    public void malformedFeedEndsInTheErrorPopupThatBackCloses() throws Exception {
        // Saved so that finally can restore the feed whatever the checks do, since later tests
        // read the same file.
        byte[] good = Files.readAllBytes(new File(data, "news.xml").toPath());
        write(data, "news.xml", "<news><item nid=\"1\" changedate=\"2010-11-01 10:00:00\"></news>");
        try {
            invoke("askUpdate", null);
            key(SOFT1);
            waitFor("the error popup", new Check() {
                boolean ok() {
                    // The popup starts with the parser's exception class name and ends with BACK.
                    return popupText().startsWith("XmlPullParserException: ") && popupText().endsWith("|BACK|");
                }
            });
            // SOFT1 is BACK on this popup and closes it.
            key(SOFT1);
            synchronized (WorkerThread.instance.lock) {
                assertEquals("", popupText());
            }
        } finally {
            Files.write(new File(data, "news.xml").toPath(), good);
        }
    }

    @Test
    public void unreachableServerOnlyClosesTheAnimatedUpdatingPopup() throws Exception {
        // With a backlog of 1, the app's request is queued until accept takes it. The 10 s timeout
        // makes accept throw instead of blocking forever if no request comes.
        ServerSocket dead = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        dead.setSoTimeout(10000);
        proxyTo(dead.getLocalPort());
        try {
            invoke("askUpdate", null);
            key(SOFT1);
            // Keeping the accepted socket open without reading from it leaves the app waiting on
            // the news request.
            Socket held = dead.accept(); // the news request, left without an answer
            waitFor("the updating popup", new Check() {
                boolean ok() {
                    return popupText().startsWith("Updating...");
                }
            });
            // Reads Picture's private image field by reflection. A different object after 400 ms
            // shows the updating popup kept animating while the request hung.
            Field image = Picture.class.getDeclaredField("image");
            image.setAccessible(true);
            Picture picture = AppController.getSyncPicture(AppController.instance);
            Object frame = image.get(picture);
            Thread.sleep(400);
            assertNotSame(frame, image.get(picture));

            // Closing both ends makes the pending request fail.
            dead.close();
            held.close();
            waitNoPopup();
            // The short wait gives any error popup time to appear before the check that none did.
            Thread.sleep(300);
            synchronized (WorkerThread.instance.lock) {
                assertEquals("", popupText());
            }
            // SOFT1 brings up UPDATE NOW? again, showing the app takes a new update request; SOFT2
            // dismisses it.
            key(SOFT1);
            synchronized (WorkerThread.instance.lock) {
                assertTrue(popupText().indexOf("UPDATE NOW?") >= 0);
            }
            key(SOFT2);
        } finally {
            // Closing an already closed ServerSocket does nothing, so this also covers the paths
            // where a check failed first. The proxy goes back to the shared server for the other
            // tests.
            dead.close();
            proxyTo(standIn.getPort());
        }
    }
}
