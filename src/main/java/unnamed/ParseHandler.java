package unnamed;

/**
 * Receives the elements and texts of a parsed document, as StreamParser reads them.
 */
public interface ParseHandler {
    void pushSegment(String namespace, String name, String fullName, HeaderMap atts);

    void visitText(String text);

    void popSegment(String namespace, String name, String fullName);
}
