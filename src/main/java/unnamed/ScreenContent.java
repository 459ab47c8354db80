package unnamed;

/**
 * The content area of a screen; its style is the screen's.
 */
final class ScreenContent extends Component {

    private final ScreenView owner;

    ScreenContent(ScreenView owner) {
        super("screencontent");
        this.owner = owner;
    }

    protected Object getStyleValue(String name, boolean inherited) {
        return owner.getStyleValue(name, inherited);
    }
}
