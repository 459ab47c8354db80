/*
 * Sends a search query to the search service over HTTP and turns the Atom feed it returns into an
 * array of SearchResult objects. Callers share one instance from getInstance, and search checks
 * the query before handing it to executeSearch. executeSearch brings the query string into a
 * "?..." form, picks a connection class and user agent from the platform id, and writes form
 * parameters for POST requests. It then parses a 200 or 304 body and maps other status codes to
 * exceptions. The request is closed both before the connection is set up and in a finally block.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.microedition.io.HttpConnection;

public final class TwitterSearch {

    /**
     * Holds service endpoint URLs by key; only the search entry is read here.
     */
    private final static Hashtable urls = new Hashtable(2);
    private static TwitterSearch instance;
    private static int requestCount; // number of search requests sent

    static {
        urls.put("TWITTER_API_URL_SERVICE_SEARCH", "http://search.twitter.com/search.atom");
        urls.put("TWITTER_API_URL_SERVICE_ACCOUNT_RATE_LIMIT_STATUS", "http://api.twitter.com/1/account/rate_limit_status.xml");
    }

    /**
     * Creates the instance lazily; synchronized so concurrent first calls get the same object.
     */
    public static synchronized TwitterSearch getInstance() {
        if (instance == null) {
            instance = new TwitterSearch();
        }

        return instance;
    }

    private TwitterSearch() {
    }

    public final SearchResult[] search(final Query q) throws IOException, BadRequestException {
        if (q == null) {
            throw new IllegalArgumentException("Query must not be null.");
        }

        return executeSearch(q, null);
    }

    private SearchResult[] executeSearch(final Query q, final SearchCriteria criteria) throws IOException, BadRequestException {
        System.currentTimeMillis();
        // The count rises before validation, so rejected queries are counted too.
        requestCount++;
        String queryStr = q.toString();

        // Trimming happens inside the test, so later steps see the trimmed string and a
        // whitespace-only query is rejected.
        if (queryStr == null || ((queryStr = queryStr.trim()).length() == 0)) {
            throw new IllegalArgumentException("Query String must not be empty/null.");
        }

        // It may contain a ?, if the query was provided by API.
        if (!queryStr.startsWith("?")) {
            // Short query passed to the search engine: removed '?'
            if (!queryStr.startsWith("q=")) {
                // Example: "lang=en" becomes "?q=&lang=en", "q=java" becomes "?q=java", and
                // "?q=java" is left as it is.
                queryStr = "?q=&" + queryStr;
            } else {
                queryStr = '?' + queryStr;
            }
        }

        final HttpRequest req = new HttpRequest(((String)urls.get("TWITTER_API_URL_SERVICE_SEARCH")) + queryStr);

        try {
            // Drop any connection left from an earlier send.
            req.close();
            String url = req.getUrl();

            // Only when the request reports a query are its encoded params appended after a
            // further '?'.
            if (req.getQuery() != null) {
                url = url + '?' + HttpRequest.encodeParams(req.getParams());
            }

            if ((url == null) || (url.trim().length() == 0)) {
                throw new IllegalArgumentException("URL must not be null/empty.");
            }

            HttpConnectionWrapper connection = null;
            final Platform platform = PlatformRegistry.getPlatform();

            String userAgent = null;

            // Id 1 selects the Java ME connection and user agent, id 2 the Android ones; any other
            // id throws before a connection is opened.
            if (platform.id == 1L) {
                connection = ConnectionFactory.create("impl.javame.com.twitterapime.io.HttpConnectionImpl");
                userAgent = "Twitter API ME/1.1 (compatible; Java ME; MIDP-2.0; CLDC-1.0)";
            } else if (platform.id == 2L) {
                connection = ConnectionFactory.create("impl.android.com.twitterapime.io.HttpConnectionImpl");
                userAgent = "Twitter API ME/1.1 (compatible; Android 1.1)";
            } else {
                throw new IllegalArgumentException("Unknown platform ID: " + platform.id);
            }

            connection.open(url);
            connection.setHeader("User-Agent", userAgent);

            // The connection is stored on the request so the final close releases it, and the
            // method and prepare step are applied before any body is written.
            req.connection = connection;
            req.connection.setRequestMethod(req.method);
            req.prepare(req.connection);

            // takes the POST params and adds to the body
            if ("POST".equals(req.method)) {
                connection.setHeader("Content-Type", "application/x-www-form-urlencoded");

                if (req.params.size() > 0) {
                    // Content-Length is the UTF-8 byte count, not the character count: "é" counts
                    // as two.
                    final byte[] postparams = HttpRequest.encodeParams(req.params).getBytes("UTF-8");

                    connection.setHeader("Content-Length", String.valueOf(postparams.length));

                    final OutputStream out = connection.openOutputStream();

                    out.write(postparams);
                    out.flush();
                    out.close();
                }
            }

            final HttpResponse res = new HttpResponse(req.connection);

            if (res.statusCode == HttpConnection.HTTP_FORBIDDEN) {
                throw new RateLimitException(ErrorMessages.describe(res));
            }

            if (res == null) {
                throw new IllegalArgumentException("Response must not be null.");
            }

            // Both 200 and 304 are parsed; results are copied into an array of the exact size, so
            // an empty feed gives a zero-length array.
            if ((res.statusCode == HttpConnection.HTTP_OK) || (res.statusCode == HttpConnection.HTTP_NOT_MODIFIED)) {

                final StreamParser parser = XmlStreamParser.getParser();
                final TweetCollector collector = new TweetCollector();
                collector.criteria = null;
                parser.parse(res.body, collector);

                final SearchResult[] result = new SearchResult[collector.results.size()];
                collector.results.copyInto(result);

                return result;
            } else if (res.statusCode == HttpConnection.HTTP_BAD_REQUEST) {
                // Status 400 ends here; 404, 406 and 420 also raise BadRequestException, 401
                // raises SecurityException and any other status raises IOException.
                throw new BadRequestException(ErrorMessages.describe(res));
            } else if ((res.statusCode == HttpConnection.HTTP_NOT_FOUND) || (res.statusCode == HttpConnection.HTTP_NOT_ACCEPTABLE)) {
                // Not found and not acceptable: the service refused this request.
                throw new BadRequestException(ErrorMessages.describe(res));
            } else if ((res.statusCode == HttpConnection.HTTP_FORBIDDEN) || (res.statusCode == 420)) {
                throw new BadRequestException(ErrorMessages.describe(res));
            } else if (res.statusCode == HttpConnection.HTTP_UNAUTHORIZED) {
                throw new SecurityException(ErrorMessages.describe(res));
            } else {
                throw new IOException(ErrorMessages.describe(res));
            }
        } catch (final ApiException e) {
            // An ApiException is rethrown as an IOException that keeps only its message.
            throw new IOException(e.getMessage());
        } finally {
            // Runs on success and on every exception, so the connection is released either way.
            req.close();
        }
    }
}
