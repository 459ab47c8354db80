package unnamed;

/**
 * One name/value pair of a TagAttributes.
 */
public final class TagAttribute {
    public String name;
    public String value;
}
