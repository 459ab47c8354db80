package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.junit.After;
import org.junit.Test;

import standin.StandInServer;

/**
 * A feed request with sincedate as the sync code builds it (DateHelper.formatDate, through the
 * MIDP Connector and the proxy) gets only the entries changed after that time.
 */
public class StandInFeedTest {
    private StandInServer standIn;

    @After
    public void tearDown() {
        standIn.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void sincedateKeepsOnlyLaterNews() throws Exception {
        standIn = new StandInServer(0, new File("stubs/standin/data"));
        standIn.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.getPort()));

        // news 3 changed at exactly this time, 4 and 5 later
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(2010, Calendar.NOVEMBER, 5, 16, 0, 0);
        HttpConnection con = (HttpConnection) Connector.open(
                "http://news.example/xml/news.php?sincedate=" + DateHelper.formatDate(c.getTime().getTime()));
        InputStream in = con.openInputStream();

        final Vector nids = new Vector();
        ParserFactory.getParser().parse(in, new PathTracker() {
            public void pushSegment(String ns, String name, String fullName, HeaderMap atts) {
                super.pushSegment(ns, name, fullName, atts);
                if (path.equals("/news/item")) {
                    nids.addElement(atts.getValue("nid"));
                }
            }
        });
        con.close();

        assertEquals("[4, 5]", nids.toString());
    }
}
