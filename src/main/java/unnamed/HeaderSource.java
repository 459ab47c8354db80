package unnamed;

/**
 * Name/value pairs a HeaderMap can copy, such as the attributes of the current XML tag.
 */
public interface HeaderSource {
    int count();

    String nameAt(int index);

    String valueAt(int index);
}
