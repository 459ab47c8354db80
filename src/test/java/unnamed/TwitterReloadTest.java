/*
 * Drives the tweet screen end to end. A temporary data folder feeds StandInServer, the app is
 * steered by invoke and soft keys, and the rendered screen text is compared after each RELOAD. The
 * first reload fetches 30 tweets and keeps the newest 25. The second, with one newer tweet in the
 * feed, must add only that one and still hold 25. assertRows checks both the order and the
 * uniqueness of rows in the screen text.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

import standin.StandInServer;

/** The tweet list, its placeholder row, and RELOAD through sync(twitter) and the stand-in search. */
public class TwitterReloadTest extends AppTestBase {
    private StandInServer standIn;

    @After
    public void stopServer() {
        standIn.stop();
    }

    /** An Atom feed of tweets first..last (ids 17000000001..), tweet n posted (last - n) minutes and 30 s ago. */
    static String feed(int first, int last, long now) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuffer sb = new StringBuffer("<feed xmlns=\"http://www.w3.org/2005/Atom\">");
        for (int n = first; n <= last; n++) {
            // An id is "170000000" plus n padded to two digits: n 5 gives 17000000005 and n 12
            // gives 17000000012, so ids sort in the same order as n. Tweet last is 30 s old and
            // each earlier one a minute older.
            sb.append("<entry><id>tag:search.twitter.com,2005:170000000").append(n < 10 ? "0" : "").append(n)
                    .append("</id><published>").append(f.format(new Date(now - (last - n) * 60000L - 30000)))
                    .append("</published><title>tweet ").append(n).append(" #ILT10</title><author><name>user")
                    .append(n).append(" (U)</name></author></entry>");
        }
        return sb.append("</feed>").toString();
    }

    /** The rows show exactly tweets newest..oldest, newest first, each once. */
    static void assertRows(String list, int newest, int oldest) {
        int at = -1;
        // Counting down from 31 covers every tweet either feed writes, and rows outside
        // newest..oldest must be absent.
        for (int n = 31; n > 0; n--) {
            String row = "user" + n + "|tweet " + n + " #ILT10|";
            int i = list.indexOf(row);
            if (n > newest || n < oldest) {
                assertTrue(list, i < 0);
            } else {
                // Each row must lie after the previous one and appear only once, which proves
                // newest-first order without duplicates.
                assertTrue(list, i > at && list.lastIndexOf(row) == i);
                at = i;
            }
        }
    }

    static String reload() throws Exception {
        key(SOFT1);
        waitNoPopup();
        settle();
        synchronized (WorkerThread.instance.lock) {
            return screenText();
        }
    }

    @Test
    public void reloadListsNewTweetsNewestFirstAndKeepsTheLatest25() throws Exception {
        File data = Files.createTempDirectory("standin").toFile();
        standIn = startStandIn(data);
        long now = System.currentTimeMillis();
        write(data, "tweets.xml", feed(1, 30, now));

        invoke("newsPicker", null);
        invoke("twitter", null);
        synchronized (WorkerThread.instance.lock) {
            assertEquals("|There are no tweets yet. Click RELOAD to get new tweets.|There |are |no |tweets |yet. |Click "
                    + "|RELOAD |to |get |new |tweets.|less than 5 seconds ago|TWITTER|RELOAD|BACK|", screenText());
        }

        String list = reload();
        // 30 tweets fetched and 25 kept gives 30 - 25 + 1 = 6 as the oldest row.
        assertRows(list, 30, 6);
        // A row's age label follows it. Tweet 30 (30 s old) reads half a minute ago, tweet 29 (90
        // s) reads 1 minute ago, and tweet 6 (24.5 minutes) reads 24 minutes ago.
        assertTrue(list, list.indexOf("|half a minute ago|user29|") > 0 && list.indexOf("|1 minute ago|user28|") > 0
                && list.indexOf("|24 minutes ago|") > 0);
        assertEquals(25, GlobalState.database.listTweets().size());
        // the bound date is the time the tweet was posted
        Date posted = (Date) new TweetProperties((Tweet) GlobalState.database.listTweets().elementAt(0))
                .getProperty("twitterCreateDate");
        assertTrue(posted.toString(), Math.abs(now - posted.getTime()) < 3600000);

        // the next reload asks only for the tweets after the newest one stored
        write(data, "tweets.xml", feed(1, 31, now + 60000));
        // Only tweet 31 is new, and keeping 25 pushes tweet 6 out, so the rows run 31..7.
        assertRows(reload(), 31, 7);
        assertEquals(25, GlobalState.database.listTweets().size());

        // SOFT2 is BACK here and leaves the tweet screen for the news picker.
        key(SOFT2);
        synchronized (WorkerThread.instance.lock) {
            assertTrue(screenText(), screenText().startsWith("NEWS|TWITTER|"));
        }
    }
}
