package unnamed;

/**
 * A search query string, sent as written.
 */
public final class Query {
    private final String text;

    public Query(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }
}
