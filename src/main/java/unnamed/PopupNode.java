package unnamed;

import javax.microedition.lcdui.Graphics;

final class PopupNode extends Component2 {
	
	private PopupState owner;
	
	PopupNode(PopupState owner, String recipe) {
		super(recipe);
		this.owner = owner;
	}
	
	public final Content getContent() {
		return owner.content;
	}
	
	/** A press or drag on the thumb moves the bar. */
	public final boolean handlePointer(byte type, int x, int y) {
		return owner.handlePointer(type, x, y);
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
