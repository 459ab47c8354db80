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
	
	/**
	 * Paints nothing while the owning popup is hidden.
	 */
	public final void paint(Graphics g) {
		if (!owner.hidden) {
			super.paint(g);
		}
	}
	
}
