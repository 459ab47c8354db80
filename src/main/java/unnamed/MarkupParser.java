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

    static void parse(InputStream in, String encoding, TagListener l) throws Exception {
        KXmlParser p = new KXmlParser();
        p.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
        p.setInput(in, encoding);
        // setInput resets the entity table
        p.defineEntityReplacementText("nbsp", " ");
        while (true) {
            switch (p.next()) {
                case XmlPullParser.START_TAG:
                    Hashtable atts = new Hashtable();
                    for (int i = 0; i < p.getAttributeCount(); i++) {
                        atts.put(p.getAttributeName(i).toLowerCase(), p.getAttributeValue(i));
                    }
                    l.handleStartTag(p.getName().toLowerCase(), atts);
                    break;
                case XmlPullParser.END_TAG:
                    l.handleEndTag(p.getName().toLowerCase());
                    break;
                case XmlPullParser.TEXT:
                    l.handleText(p.getText(), p.isWhitespace());
                    break;
                case XmlPullParser.END_DOCUMENT:
                    l.handleDocumentEnd();
                    return;
            }
        }
    }
}
