package unnamed;

/**
 * Receives the elements and texts of a parsed document, as StreamParser reads them.
 */
public interface ParseHandler {
    void startElement(String namespace, String name, String fullName, TagAttributes atts);

    void visitText(String text);

    void endElement(String namespace, String name, String fullName);
}
