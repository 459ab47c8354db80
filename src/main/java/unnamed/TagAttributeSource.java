package unnamed;

/**
 * Name/value pairs a TagAttributes can copy, such as the attributes of the current XML tag.
 */
public interface TagAttributeSource {
    int count();

    String nameAt(int index);

    String valueAt(int index);
}
