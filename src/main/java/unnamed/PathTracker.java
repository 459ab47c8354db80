/*
 * Tracks open elements as a lower-cased slash path such as /a/b; endElement drops the last
 * segment, so calls must nest.
 */
package unnamed;

public class PathTracker implements ParseHandler {
	public String path = "";
	
	public void startElement(String namespace, String name, String fullName, TagAttributes atts) {
		path += ("/" + name.toLowerCase());
	}

	public void visitText(String text) {
		// Ignored
	}

	public void endElement(String namespace, String name, String fullName) {
		path = path.substring(0, path.lastIndexOf('/'));
	}

}
