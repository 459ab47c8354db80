package unnamed;

/**
 * One name/value pair of a HeaderMap.
 */
public final class Header {
    public String name;
    public String value;
}
