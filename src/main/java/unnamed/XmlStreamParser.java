/*
 * Pull-parses a stream and forwards start tags, texts and end tags to a ParseHandler, giving the
 * tag name as both name and full name. At each start tag, a new TagAttributes copies the
 * attributes through this object's count, nameAt and valueAt. These read the reader's current tag,
 * so they give the right values only while parse sits on that tag.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pull-parses a document and reports its elements and texts to a ParseHandler; the attributes
 * of the current tag are its TagAttributeSource.
 */
public final class XmlStreamParser extends StreamParser implements TagAttributeSource {
    private XmlReader reader;

    static StreamParser getParser() {
        return new XmlStreamParser();
    }

    public void parse(InputStream is, ParseHandler handler) throws IOException, ApiException {
        try {
            // Each parse creates a new reader, and the attribute methods depend on it being set.
            reader = new XmlReader();
            reader.setInput(is, null);
            // The first event is read with getEventType, so the start-document event passes with
            // no callback.
            for (int event = reader.getEventType(); event != XmlPullParser.END_DOCUMENT; event = reader.next()) {
                if (event == XmlPullParser.START_TAG) {
                    TagAttributes attributes = new TagAttributes();
                    attributes.loadFrom(this);
                    handler.startElement(reader.getNamespace(), reader.getName(), reader.getName(), attributes);
                } else if (event == XmlPullParser.TEXT) {
                    // On a TEXT event the event type is not START_TAG, so XmlReader.getText
                    // returns the plain text of the event.
                    handler.visitText(reader.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    handler.endElement(reader.getNamespace(), reader.getName(), reader.getName());
                }
            }
        } catch (XmlPullParserException e) {
            throw new ApiException(e.getMessage());
        }
    }

    public int count() {
        return reader.getAttributeCount();
    }

    public String nameAt(int index) {
        return reader.getAttributeName(index);
    }

    public String valueAt(int index) {
        return reader.getAttributeValue(index);
    }
}
