package unnamed;

public final class ConnectionFactory {
    /**
     * The class name is ignored: there is one connection class.
     */
    static HttpConnectionWrapper create(String implClassName) {
        return new HttpConnectionWrapper();
    }
}
