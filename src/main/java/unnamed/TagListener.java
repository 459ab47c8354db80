/*
 * Markup parse callbacks: start tags with attributes, end tags, text, document end.
 */
package unnamed;

import java.util.Hashtable;

public interface TagListener {
	void handleStartTag(String name, Hashtable atts);	
	void handleEndTag(String name);
	void handleText(String data, boolean isWhitespace);
	void handleDocumentEnd();
}
