package unnamed;

/**
 * The search service refused the request (HTTP 400, 404, 406 or 420).
 */
public final class BadRequestException extends Exception {
    public BadRequestException(String message) {
        super(message);
    }
}
