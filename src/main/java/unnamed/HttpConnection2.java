package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Wraps a MIDP HttpConnection.
 */
public final class HttpConnection2 {
    private HttpConnection c;

    void open(String url) throws IOException {
        c = (HttpConnection) Connector.open(url);
    }

    void setHeader(String name, String value) throws IOException {
        c.setRequestProperty(name, value);
    }

    void setRequestMethod(String method) throws IOException {
        c.setRequestMethod(method);
    }

    OutputStream openOutputStream() throws IOException {
        return c.openOutputStream();
    }

    int getResponseCode() throws IOException {
        return c.getResponseCode();
    }

    InputStream openInputStream() throws IOException {
        return c.openInputStream();
    }

    void close() throws IOException {
        c.close();
    }
}
