package unnamed;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The kxml2 pull parser; on a start tag getText() reads the element's whole text and leaves the
 * parser on its end tag.
 */
public class XmlReader extends KXmlParser {

    public String getText() {
        try {
            if (getEventType() == START_TAG) {
                return nextText();
            }
        } catch (XmlPullParserException e) {
            throw new DataException(e);
        } catch (IOException e) {
            throw new DataException(e);
        }
        return super.getText();
    }
}
