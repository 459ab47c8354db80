/*
 * Pulls events from a relaxed kXML parser over the stream and forwards them to a TagListener until
 * the document ends. Tag and attribute names reach the listener in lower case, texts come with the
 * parser's whitespace flag, and handleDocumentEnd is the last call before parse returns.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Feeds HTML-like text to a TagListener. Relaxed mode: bare '&' and unknown entities must not
 * lose the whole text.
 */
final class MarkupParser {

    /**
     * Parser and listener exceptions reach the caller. The encoding is passed to setInput as
     * given.
     */
    static void parse(InputStream in, String encoding, TagListener listener) throws Exception {
        KXmlParser parser = new KXmlParser();
        parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
        parser.setInput(in, encoding);
        // setInput resets the entity table
        parser.defineEntityReplacementText("nbsp", " ");
        while (true) {
            // Any other event type is ignored, and the loop reads on.
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    // Each start tag gets a new table. Names that are equal once lower-cased, such
                    // as HREF and href, keep the last value, because put overwrites.
                    Hashtable atts = new Hashtable();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        atts.put(parser.getAttributeName(i).toLowerCase(), parser.getAttributeValue(i));
                    }
                    listener.handleStartTag(parser.getName().toLowerCase(), atts);
                    break;
                case XmlPullParser.END_TAG:
                    listener.handleEndTag(parser.getName().toLowerCase());
                    break;
                case XmlPullParser.TEXT:
                    listener.handleText(parser.getText(), parser.isWhitespace());
                    break;
                case XmlPullParser.END_DOCUMENT:
                    listener.handleDocumentEnd();
                    return;
            }
        }
    }
}
