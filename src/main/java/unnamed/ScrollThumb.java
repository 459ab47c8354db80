/*
 * Thumb child of a Scrollbar that reads its layout data from the owner on each call, so a change
 * to childLayoutData takes effect without touching the thumb.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ScrollThumb extends Component {
	
	private Scrollbar owner;
	
	ScrollThumb(Scrollbar owner, String tag) {
		super(tag);
		this.owner = owner;
	}
	
	public final LayoutData getLayoutData() {
		return owner.childLayoutData;
	}
	
	/**
	 * Paints nothing while the owning popup is hidden.
	 */
	public final void paint(Graphics g) {
		if (!owner.hidden) {
			super.paint(g);
		}
	}
	
}
