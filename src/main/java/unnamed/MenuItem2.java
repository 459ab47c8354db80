package unnamed;

public class MenuItem2 extends Item {
	public MenuItem2() {
		this("menuitem");
	}

	public MenuItem2(String id) {
		super(id);
	}

	public boolean activate() {
		// The owner is read before super.activate runs; the host's menus are refreshed afterwards.
		Component parent = this.parent;
		super.activate();
		if ((parent != null) && (parent instanceof MenuItemHost)) {
			MenuItemHost host = (MenuItemHost) parent;
			host.menuOwner.refreshMenusShown();
		}
		return true;
	}
}
