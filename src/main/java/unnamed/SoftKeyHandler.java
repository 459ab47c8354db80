package unnamed;

final class SoftKeyHandler extends Navigator {

	private PopupBox owner;

	SoftKeyHandler(PopupBox owner, Component root, boolean register) {
		super(root, false);
		this.owner = owner;
	}
	
	/**
	 * Always returns true, so every event counts as consumed. Codes 32 and 64 under types 10 and
	 * 12 activate the matching menu item.
	 */
	public final boolean handleKey(byte eventType, int code) {
		if (!super.handleKey(eventType, code)) {
			switch (eventType) {
				case 10:
				case 12:
					if (code == 32 || code == 64) {
						MenuItem node = owner.getMenuItemForKey(code);
						if (node != null) {
							node.activate();
						}
						return true;
					}
			}
		}
		return true;
	}
}
