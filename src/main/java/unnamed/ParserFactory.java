package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pull-parses a document and reports its elements and texts to a ParseHandler; the attributes
 * of the current tag are its HeaderSource.
 */
public final class ParserFactory extends StreamParser implements HeaderSource {
    private XmlReader reader;

    static StreamParser getParser() {
        return new ParserFactory();
    }

    public void parse(InputStream is, ParseHandler h) throws IOException, ApiException {
        try {
            reader = new XmlReader();
            reader.setInput(is, null);
            for (int e = reader.getEventType(); e != XmlPullParser.END_DOCUMENT; e = reader.next()) {
                if (e == XmlPullParser.START_TAG) {
                    HeaderMap m = new HeaderMap();
                    m.loadFrom(this);
                    h.pushSegment(reader.getNamespace(), reader.getName(), reader.getName(), m);
                } else if (e == XmlPullParser.TEXT) {
                    h.visitText(reader.getText());
                } else if (e == XmlPullParser.END_TAG) {
                    h.popSegment(reader.getNamespace(), reader.getName(), reader.getName());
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
