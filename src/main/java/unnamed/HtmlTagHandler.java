/*
 * Turns parsed markup events into children of a TextArea. Text is held until the next tag, then
 * split into words styled by the current bold, italic and underline nesting depths. Anchors become
 * hyperlink buttons whose action wraps the href. img tags add pictures. br, p and div, and any end
 * tag starting with h, add line breaks.
 */
package unnamed;

import java.util.Hashtable;

public class HtmlTagHandler implements TagListener {
	
	private String linkUrl;
	private String pendingText;
	
	private short boldDepth;
	private short italicDepth;
	private short underlineDepth;
	
	private TextArea owner;
	
	HtmlTagHandler(TextArea component) {
		owner = component;
		
		boldDepth = 0;
		italicDepth = 0;
		underlineDepth = 0;
		
		pendingText = null;
		linkUrl = null;
	}
	
	public final void handleStartTag(String name, Hashtable atts) {
		
		// Text before a start tag is emitted with the styles in force before this tag changes
		// them.
		flushPendingText();
		
		if ("b".equals(name) || "strong".equals(name)) {
			boldDepth++;
			return;
		}
		
		if ("i".equals(name)) {
			++italicDepth;
			return;
		}
		
		if ("u".equals(name)) {
			++underlineDepth;
			return;
		}
		
		if ("a".equals(name)) {
			Object val;
			if ((val = atts.get("href")) != null) {
				linkUrl = (String) val;
				return;
			}
		}
		
		if ("img".equals(name)) {
			Object val;
			if ((val = atts.get("src")) != null) {
				Picture ai = new Picture().setImage((String) val);
				owner.addChild(ai);
			}
		}
		
				
	}
	
	public final void handleText(String data, boolean whitespace) {
		// Only the latest text chunk is kept, so a second chunk before any tag replaces the first.
		pendingText = data;
	}
	
	public final void handleEndTag(String name) {
		
		// Anchor text is not split into words; the pending text becomes the button's label
		// instead. An href of x gives the action browser(x).
		if ("a".equals(name)) {
			ActionComponent button = new Button("hyperlink");
			
			TextItem ti = new TextItem();
			ti.setText(pendingText);

			button.addChild(ti);
			
			if (linkUrl != null) {
				button.action = "browser(" + linkUrl + ")";
				linkUrl = null;
			}
			
			owner.addChild(button);
			
			pendingText = null;
			return;
		}
		
		flushPendingText();
		
		// Any end tag starting with h matches, not only headings. br, p and div also add a space
		// item and a second break.
		if ("br".equals(name) || "p".equals(name) || "div".equals(name) || name.startsWith("h")) {
			owner.addChild(new Component("break"));
			
			if ("br".equals(name) || "p".equals(name) || "div".equals(name)) {
				TextItem ti = new TextItem();
				ti.setText(" ");
				owner.addChild(ti);
				owner.addChild(new Component("break"));
			}
			
			return;
		}
		
		if ("b".equals(name) || "strong".equals(name)) {
			--boldDepth;
			return;
		}
		
		if ("i".equals(name)) {
			--italicDepth;
			return;
		}
		
		if ("u".equals(name)) {
			--underlineDepth;
			return;
		}	

		
	}
	
	public final void handleDocumentEnd() { }
	
	private void flushPendingText() {
		if (pendingText != null) {
			
			// style bits: 1 bold, 2 italic, 4 underline
			int style = 0;
			
			if (boldDepth != 0) {
				style |= 1;
			}
			if (italicDepth != 0) {
				style |= 2;
			}
			if (underlineDepth != 0) {
				style |= 4;
			}
			
			TextArea.appendWordsTo(owner, pendingText, style);
			pendingText = null;
		}
	}
	
	private HtmlTagHandler() { }
	
}
