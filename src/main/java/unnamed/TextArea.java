/*
 * Builds its children as word items from its text. Setting the text or the styled flag marks it
 * dirty. The next preferred-size query then rebuilds the children before the flow layout measures
 * them. Plain text is split on spaces; styled text is parsed as markup through HtmlTagHandler.
 * Painting skips children outside the clip's vertical range.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

public final class TextArea extends TextComponent {
	
	private static final Layout defaultLayout = new FlowLayout(Alignment.TEXT_FLOW);
	
	private boolean styled;
	private boolean dirty;

	public TextArea() {
		super("textarea");
		styled = false;
	}
	
	public final boolean setAttribute(String name, String value) {
		if ("styled".equals(name)) {
			styled = EngineTask.parseBoolean(value);
			dirty = true; 
			return true;
		}
		return super.setAttribute(name, value);
	}
	
	public final TextComponent setText(String text) {
		super.setText(text);
		dirty = true;
		return this;
	}
	
	public final Layout getLayout() {
		return defaultLayout;
	}
	
	public final Dimension getPreferredSize(int maxWidth) {
		
		if (dirty) {
			dirty = false;
			removeChildren();

			if (this.text == null || this.text.length() == 0) {
				// no text, no children
			}
			else if (!styled) {
				appendWords(this.text, 0);
			}
			else {
				// The text is wrapped in one <t> element so its tags and text sit under a single
				// root. A parse failure is printed and keeps whatever children were already added.
				String htmlText = "<t>" + this.text + "</t>";
				
				try {
					ByteArrayInputStream byteStream = new ByteArrayInputStream(htmlText.getBytes("UTF-8"));
					MarkupParser.parse(byteStream, "UTF-8", new HtmlTagHandler(this));
				}
				catch(Exception e) {
					e.printStackTrace();
				}	
			}
		}
		
		return super.getPreferredSize(maxWidth);
	}
	
	protected final void paintChildren(Graphics g) {
		int clipY = g.getClipY();
		int clipMax = clipY + g.getClipHeight();
		
		Component child = getFirstChild();
		while (child != null) {
			// A child reaching into the clip band from above or inside it is painted; one starting
			// at or below the band's bottom edge is skipped.
			if (child.getY() + child.getHeight() >= clipY && child.getY() < clipMax) {
				child.paint(g);
			}
			child = child.nextSibling;
		}	
	}
	
	public final void setVisible(boolean visible) {
		super.setVisible(visible);
	}
	
	protected final void onChildChanged(Component child, boolean removed) { }
	
	private void appendWords(String line, int style) {	
		int lastLocation = 0;
		int currentLocation;
		String subString;
		
		do {
			// Splits on single spaces and keeps the space on every word but the last. "a b" gives
			// "a " and "b", and two spaces in a row give a lone " " item.
			currentLocation = line.indexOf(' ', lastLocation);
			
			if (currentLocation == -1) {
				subString = line.substring(lastLocation); // rest of the line, no space left
			}
			else {
				subString = line.substring(lastLocation, currentLocation) + " ";
			}
			
			// A word starting with http is added one character per item, so the flow layout can
			// break it between any two characters.
			if (subString.startsWith("http")) {
				for (int i = 0; i < subString.length(); i += 1) {
					TextItem ti = new TextItem();
					ti.setText(subString.charAt(i) + "");
					
					if (style != 0) {
						ti.setStyle(style);
					}
					
					addChild(ti);
				}
			}
			
			else if (subString.length() != 0) {
				TextItem ti = new TextItem();
				ti.setText(subString);
				
				if (style != 0) {
					ti.setStyle(style);
				}
				
				addChild(ti);	
			}
			
			lastLocation = currentLocation + 1;
		}
		
		while (currentLocation != -1);		
	}
	
	static void appendWordsTo(TextArea textArea, String line, int style) {
		textArea.appendWords(line, style);
	}
}
