package unnamed;

/**
 * Unchecked wrapper for storage and parse failures; the message is the cause's message.
 */
public class DataException extends RuntimeException {

    public Exception cause;

    public DataException(Exception cause) {
        super(cause.getMessage());
        this.cause = cause;
    }
}
