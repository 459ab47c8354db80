/*
 * Delegates to a single MIDP HttpConnection. open creates it through Connector.open, and every
 * other method forwards to it, so open must come first or the others throw NullPointerException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Wraps a MIDP HttpConnection.
 */
public final class HttpConnectionWrapper {
    private HttpConnection connection;

    void open(String url) throws IOException {
        // The cast makes a URL whose scheme does not yield an HttpConnection fail with
        // ClassCastException.
        connection = (HttpConnection) Connector.open(url);
    }

    void setHeader(String name, String value) throws IOException {
        connection.setRequestProperty(name, value);
    }

    void setRequestMethod(String method) throws IOException {
        connection.setRequestMethod(method);
    }

    OutputStream openOutputStream() throws IOException {
        return connection.openOutputStream();
    }

    int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    InputStream openInputStream() throws IOException {
        return connection.openInputStream();
    }

    void close() throws IOException {
        // The field keeps its reference after closing.
        connection.close();
    }
}
