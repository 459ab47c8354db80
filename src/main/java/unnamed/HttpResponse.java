package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The status of a sent request and, below 400, its body.
 */
public final class HttpResponse {
    int statusCode;
    InputStream body;

    HttpResponse(HttpConnectionWrapper c) throws IOException {
        statusCode = c.getResponseCode();
        // openInputStream throws on error statuses, which would skip the status mapping
        if (statusCode < 400) {
            body = c.openInputStream();
        }
    }
}
