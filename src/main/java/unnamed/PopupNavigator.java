/*
 * Popup navigator. Keys the base navigator ignores, with type 10 or 12 and code 32 or 64, activate
 * the owner's matching menu item. Every key is reported as handled.
 */
package unnamed;

final class PopupNavigator extends Navigator {

	private PopupBox owner;

	PopupNavigator(PopupBox owner, Component root, boolean register) {
		super(root, false);
		this.owner = owner;
	}
	
	public final boolean handleKey(byte eventType, int code) {
		if (!super.handleKey(eventType, code)) {
			switch (eventType) {
				case 10:
				case 12:
					if (code == 32 || code == 64) {
						MenuItem item = owner.getMenuItemForKey(code);
						if (item != null) {
							item.activate();
						}
						return true;
					}
			}
		}
		return true;
	}
}
