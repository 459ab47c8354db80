// Stand-in: a small HTTP server that does the work of the festival data, news, search and stats
// services the app names by URL, which cannot be reached here (see the class comment).
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the festival's data, news, search and stats services, which cannot be reached
 * here. The app runs with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>, so every request
 * arrives with its absolute URL; the server dispatches on host and path and serves its own data
 * files, read on every request:
 * stages.xml, lineup.xml, poi.xml, pages.xml, news.xml (filtered by sincedate) and tweets.xml
 * (Atom, filtered by since_id, tag and q, newest first). Install pings are counted.
 * A file that is not well-formed XML is sent unchanged; anything else gives 404.
 */
public class StandInServer {
    private static final String XML = "text/xml; charset=utf-8";
    private static final String ATOM = "application/atom+xml; charset=utf-8";

    private final HttpServer server;
    private final File dataDir;
    private int pingCount;
    private final Map<String, Map<String, String>> pings = new LinkedHashMap<String, Map<String, String>>();

    public StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                reply(ex, 500, "text/plain", new byte[0]);
            } finally {
                ex.close();
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Number of install pings received. */
    public synchronized int getPingCount() {
        return pingCount;
    }

    /** Parameters of each distinct ping id, in arrival order. */
    public synchronized Map<String, Map<String, String>> getPings() {
        return new LinkedHashMap<String, Map<String, String>>(pings);
    }

    private void handle(HttpExchange ex) throws Exception {
        URI uri = ex.getRequestURI();
        String where = uri.getHost() + uri.getPath();
        Map<String, String> params = parseQuery(uri.getRawQuery());
        if (where.equals("festival-data.example/xml/stages.php")) {
            feed(ex, "stages.xml", params);
        } else if (where.equals("festival-data.example/xml/lineup.php")) {
            feed(ex, "lineup.xml", params);
        } else if (where.equals("festival-data.example/xml/poi.php")) {
            feed(ex, "poi.xml", params);
        } else if (where.equals("festival-data.example/xml/pages.php")) {
            feed(ex, "pages.xml", params);
        } else if (where.equals("news.example/xml/news.php")) {
            feed(ex, "news.xml", params);
        } else if (where.equals("search.twitter.com/search.atom")) {
            search(ex, params);
        } else if (where.equals("stats.example/actions/count.php")) {
            synchronized (this) {
                pingCount++;
                if (params.get("id") != null && !pings.containsKey(params.get("id"))) {
                    pings.put(params.get("id"), params);
                }
            }
            reply(ex, 200, "text/plain", "OK".getBytes("UTF-8"));
        } else {
            reply(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** Sends the entities whose changedate is later than sincedate (all without it). */
    private void feed(HttpExchange ex, String name, Map<String, String> params) throws Exception {
        File f = new File(dataDir, name);
        if (!f.isFile()) {
            reply(ex, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] raw = Files.readAllBytes(f.toPath());
        Document doc = parse(raw);
        String since = params.get("sincedate");
        if (doc == null || since == null) {
            reply(ex, 200, XML, raw);
            return;
        }
        long sinceMs = parseDate(since);
        Element root = doc.getDocumentElement();
        for (Element e : children(root, null)) {
            String changed = e.getAttribute("changedate");
            if (changed.length() == 0 || parseDate(changed) <= sinceMs) {
                drop(e);
            }
        }
        reply(ex, 200, XML, serialize(doc));
    }

    /** Atom search: entries with id > since_id, #tag and q in the title, newest first. */
    private void search(HttpExchange ex, Map<String, String> params) throws Exception {
        File f = new File(dataDir, "tweets.xml");
        if (!f.isFile()) {
            reply(ex, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] raw = Files.readAllBytes(f.toPath());
        Document doc = parse(raw);
        if (doc == null) {
            reply(ex, 200, ATOM, raw);
            return;
        }
        long sinceId = params.get("since_id") == null || params.get("since_id").length() == 0
                ? 0 : Long.parseLong(params.get("since_id"));
        String tag = params.get("tag");
        String q = params.get("q");
        Element root = doc.getDocumentElement();
        List<Element> kept = new ArrayList<Element>();
        for (Element e : children(root, "entry")) {
            drop(e);
            String title = text(e, "title");
            if (sinceId > 0 && entryId(e) <= sinceId) {
                continue;
            }
            if (tag != null && tag.length() > 0
                    && !title.toLowerCase().contains("#" + tag.toLowerCase())) {
                continue;
            }
            // The q test here is a plain, case-sensitive substring match on the title, unlike
            // Twitter search, which matches words regardless of case and reads search operators in
            // q.
            if (q != null && q.length() > 0 && !title.contains(q)) {
                continue;
            }
            kept.add(e);
        }
        Collections.sort(kept, new Comparator<Element>() {
            public int compare(Element a, Element b) {
                return Long.compare(entryId(b), entryId(a));
            }
        });
        // Every entry that passes the filters is sent in one response, unlike Twitter search,
        // which returns its results a page at a time.
        for (Element e : kept) {
            root.appendChild(doc.createTextNode("\n  "));
            root.appendChild(e);
        }
        root.appendChild(doc.createTextNode("\n"));
        reply(ex, 200, ATOM, serialize(doc));
    }

    /** Removes the element and the white space before it. */
    private static void drop(Element e) {
        Node before = e.getPreviousSibling();
        if (before != null && before.getNodeType() == Node.TEXT_NODE && before.getNodeValue().trim().isEmpty()) {
            e.getParentNode().removeChild(before);
        }
        e.getParentNode().removeChild(e);
    }

    private static long entryId(Element entry) {
        String id = text(entry, "id");
        return Long.parseLong(id.substring(id.lastIndexOf(':') + 1).trim());
    }

    private static String text(Element parent, String name) {
        List<Element> l = children(parent, name);
        return l.isEmpty() ? "" : l.get(0).getTextContent();
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> l = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getNodeName()))) {
                l.add((Element) n);
            }
        }
        return l;
    }

    /** Parses Y-M-D H:M:S (no padding needed) as UTC. */
    private static long parseDate(String s) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("y-M-d H:m:s");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.parse(s.trim()).getTime();
    }

    /** The document, or null when the bytes are not well-formed XML. */
    private static Document parse(byte[] raw) {
        try {
            DocumentBuilder b = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            b.setErrorHandler(new DefaultHandler()); // quiet: throws without printing
            return b.parse(new ByteArrayInputStream(raw));
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] serialize(Document doc) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        t.transform(new DOMSource(doc), new StreamResult(out));
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<String, String>();
        if (raw == null) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** Usage: StandInServer port [dataDir] (default stubs/standin/data). */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File dir = new File(args.length > 1 ? args[1] : "stubs/standin/data");
        new StandInServer(port, dir).start();
        System.out.println("Stand-in server on 127.0.0.1:" + port + ", data " + dir.getAbsolutePath());
    }
}
