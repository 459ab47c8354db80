package unnamed;

/**
 * The button of one tab; its checked state is the tab's selected state. Activating it selects
 * the tab (it does not toggle).
 */
final class TabItemButton extends CheckBox {

    private final TabItem tab;
    TextItem label;
    Picture icon;

    TabItemButton(TabItem tab) {
        super("tabitembutton");
        this.tab = tab;
    }

    public boolean activate() {
        tab.setSelected(true, true);
        return true;
    }
}
