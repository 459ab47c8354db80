package unnamed;

public class MenuItem extends Item {
	public MenuItem() {
		this("menuitem");
	}

	public MenuItem(String tag) {
		super(tag);
	}

	public boolean activate() {
		// The parent is read before super.activate runs; the host's menus are refreshed afterwards.
		Component parent = this.parent;
		super.activate();
		if ((parent != null) && (parent instanceof MenuItemHost)) {
			MenuItemHost host = (MenuItemHost) parent;
			host.menuOwner.showExtraMenus();
		}
		return true;
	}
}
