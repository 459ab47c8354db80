package unnamed;

public final class ConnectionFactory {
    /**
     * The class name is ignored: there is one connection class.
     */
    static HttpConnection2 create(String implClassName) {
        return new HttpConnection2();
    }
}
