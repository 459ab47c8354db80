package unnamed;

/** The scrolling row of tab buttons of a TabFolder. */
final class TabButtons extends FocusListener {

    TabButtons(TabFolder folder, String tag, boolean b) {
        super(tag);
        this.attachment = folder;
    }
}
