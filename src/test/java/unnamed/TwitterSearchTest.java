/*
 * Calls TwitterSearch directly against local HTTP servers, reached by pointing the JVM-wide
 * http.proxyHost and http.proxyPort properties at them. One test reads the fixture feed through
 * StandInServer. Another uses a bare HttpServer that answers with whatever status the test sets,
 * to check the exception type for each status. The third serves a broken feed. tearDown stops
 * whichever server ran and clears the proxy properties so they do not leak into later tests in the
 * same JVM.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;

/**
 * The tweet search over HTTP: TwitterSearch builds the URL, maps the status and, through
 * XmlStreamParser and TweetCollector, turns the Atom feed into the values FestivalSync stores.
 */
public class TwitterSearchTest {
    private StandInServer standIn;
    private HttpServer statusServer;
    /**
     * The server's handler reads this on each request, and the loop sets it before each fetch.
     */
    private int status;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        if (statusServer != null) {
            statusServer.stop(0);
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** The query FestivalSync.fetchTweets builds. */
    private static SearchResult[] fetch(long sinceId) throws Exception {
        // The query has the same shape as the app's, so the server's since_id and tag filters
        // apply as they do for the app.
        return TwitterSearch.getInstance().search(new Query("since_id=" + sinceId + "&tag=ILT10"));
    }

    @Test
    public void atomEntriesBecomeTweetValuesNewestFirstAfterSinceId() throws Exception {
        standIn = new StandInServer(0, new File("stubs/standin/data"));
        standIn.start();
        proxyTo(standIn.getPort());

        // since_id 16000000002 excludes that id and older, leaving 3 entries ordered newest first.
        SearchResult[] tweets = fetch(16000000002L);

        assertEquals(3, tweets.length);
        assertEquals("16000000005", tweets[0].getValue("TWEET_ID"));
        assertEquals("16000000004", tweets[1].getValue("TWEET_ID"));
        assertEquals("16000000003", tweets[2].getValue("TWEET_ID"));

        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes every field, milliseconds included, so the expected value is whole
        // seconds.
        c.clear();
        c.set(2010, Calendar.NOVEMBER, 12, 21, 40, 0);
        // The publish date is expected as seconds since the epoch, written as decimal text.
        assertEquals(String.valueOf(c.getTime().getTime() / 1000), tweets[0].getValue("TWEET_PUBLISH_DATE"));
        assertEquals("dave", tweets[0].getValue("TWEET_AUTHOR_USERNAME"));
        assertEquals("http://search.twitter.com/profile/dave.png", tweets[0].getValue("TWEET_AUTHOR_PICTURE_URI"));
        assertEquals("Meeting friends near the info point #ILT10", tweets[0].getValue("TWEET_CONTENT"));
        assertEquals("Warming up for #ILT10 & the main stage", tweets[2].getValue("TWEET_CONTENT"));

        // Asking after the newest id gives an empty array, not null.
        assertEquals(0, fetch(16000000005L).length);
    }

    @Test
    public void errorStatusesMapToTheirExceptions() throws Exception {
        statusServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        statusServer.createContext("/", ex -> {
            // A length of -1 sends headers with no body, so only the status reaches the client.
            ex.sendResponseHeaders(status, -1);
            ex.close();
        });
        statusServer.start();
        proxyTo(statusServer.getAddress().getPort());

        // Paired by index with expected: 400, 420 and 404 give BadRequestException, 401 gives
        // SecurityException, and 403 and 500 give IOException. Every message is "HTTP " plus the
        // status.
        int[] statuses = { 400, 420, 401, 403, 404, 500 };
        String[] expected = { "BadRequestException", "BadRequestException", "SecurityException",
                "IOException", "BadRequestException", "IOException" };
        for (int i = 0; i < statuses.length; i++) {
            status = statuses[i];
            try {
                fetch(0);
                fail("no exception for " + status);
            } catch (Exception e) {
                assertEquals("status " + status, expected[i], e.getClass().getSimpleName());
                assertEquals("HTTP " + status, e.getMessage());
            }
        }
    }

    @Test
    public void malformedFeedBecomesIOException() throws Exception {
        // A fresh folder per run, named by nanoTime, holds only the broken feed.
        File dir = new File(System.getProperty("java.io.tmpdir"), "standin-" + System.nanoTime());
        dir.mkdirs();
        // The entry element is never closed, so parsing fails partway.
        java.nio.file.Files.write(new File(dir, "tweets.xml").toPath(), "<feed><entry></feed>".getBytes("UTF-8"));
        standIn = new StandInServer(0, dir);
        standIn.start();
        proxyTo(standIn.getPort());
        try {
            fetch(0);
            fail("no exception");
        } catch (IOException e) {
            // The class must be IOException itself, not a subclass, so the parser's own exception
            // type must not reach the caller.
            assertEquals(IOException.class, e.getClass());
        }
    }
}
