/*
 * Formats a response as "HTTP" followed by its numeric status code.
 */
package unnamed;

public final class ErrorMessages {
    static String describe(HttpResponse r) {
        return "HTTP " + r.statusCode;
    }
}
