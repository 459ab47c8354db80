package unnamed;

/**
 * A soft-key menu item of a screen.
 */
public class ScreenMenuItem extends MenuItem {

    private final ScreenView owner;
    private final boolean first;
    private final boolean extra;
    // Sub-menu; none in this app.
    Object target;

    public ScreenMenuItem(ScreenView owner, String name, boolean first, boolean extra) {
        super(name);
        this.owner = owner;
        this.first = first;
        this.extra = extra;
    }

    static void setShown(ScreenMenuItem m, boolean shown) {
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
