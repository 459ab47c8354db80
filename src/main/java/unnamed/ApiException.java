package unnamed;

/**
 * A failed search request or an unreadable result.
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
