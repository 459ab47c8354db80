package unnamed;

/** Holds the tabs of a TabFolder; the tabs find their folder through attachment. */
final class TabContainer extends Component {

    TabContainer(TabFolder folder, String tag) {
        super(tag);
        this.attachment = folder;
    }
}
