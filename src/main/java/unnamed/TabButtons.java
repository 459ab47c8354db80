package unnamed;

/** The scrolling row of tab buttons of a TabFolder. */
final class TabButtons extends ScrollPane {

    TabButtons(TabFolder folder, String tag, boolean b) {
        super(tag);
        this.attachment = folder;
    }
}
