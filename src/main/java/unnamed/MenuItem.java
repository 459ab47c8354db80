package unnamed;

/**
 * A soft-key menu item of a screen.
 */
public class MenuItem extends MenuItem2 {

    private final ScreenView owner;
    private final boolean first;
    private final boolean extra;
    // Sub-menu; none in this app.
    Object target;

    public MenuItem(ScreenView owner, String name, boolean first, boolean extra) {
        super(name);
        this.owner = owner;
        this.first = first;
        this.extra = extra;
    }

    static void setShown(MenuItem m, boolean shown) {
        m.setVisible(shown);
    }

    static void clearHistory() {
    }

    public boolean isFocusable() {
        return false;
    }

    public LayoutData getLayoutData() {
        return new OverlayLayoutData(DisplayHolder.leftSoftKeyFirst == first ? Alignment.LEFT : Alignment.RIGHT);
    }

    /** Runs the item's action, then lets the screen handle the command (cancel: the Cancel item). */
    public boolean activate() {
        super.activate();
        owner.handleCommand(this, extra && !first, true);
        return true;
    }
}
