/*
 * An ApiException type for rate-limit failures that carries only a message.
 */
package unnamed;

public final class RateLimitException extends ApiException {
    public RateLimitException(String message) {
        super(message);
    }
}
