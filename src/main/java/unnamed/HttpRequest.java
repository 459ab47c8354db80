/*
 * Holds a fixed URL, a method defaulting to "GET", a parameter table and an optional connection.
 * encodeParams turns a table into a query-style string. close releases the connection at most
 * once.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * One HTTP request: the full URL (query included), method, parameters and its connection.
 */
public final class HttpRequest {
    private final String url;
    String method = "GET";
    Hashtable params = new Hashtable();
    HttpConnectionWrapper connection;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The query is already part of the URL.
     */
    public String getQuery() {
        return null;
    }

    public Hashtable getParams() {
        return params;
    }

    public static String encodeParams(Hashtable params) {
        StringBuffer sb = new StringBuffer();
        // Pairs follow the Hashtable's enumeration order, which is unspecified. Keys and values
        // are appended through toString without escaping, so {a=1, b=2} gives "a=1&b=2" or
        // "b=2&a=1", and an empty table gives "".
        Enumeration keys = params.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(params.get(key));
        }
        return sb.toString();
    }

    void prepare(HttpConnectionWrapper c) {
    }

    void close() {
        // A failing close is ignored, and nulling the field makes a second call a no-op.
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException e) {
            }
            connection = null;
        }
    }
}
