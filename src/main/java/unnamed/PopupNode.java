package unnamed;

import javax.microedition.lcdui.Graphics;

final class PopupNode extends Component {
	
	private PopupState owner;
	
	PopupNode(PopupState owner, String recipe) {
		super(recipe);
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
