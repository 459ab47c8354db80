package unnamed;

/**
 * The content area of a screen; its style is the screen's.
 */
final class WidgetChildren extends Component2 {

    private final ScreenView owner;

    WidgetChildren(ScreenView owner) {
        super("screencontent");
        this.owner = owner;
    }

    protected Object getParam(String name, boolean inherited) {
        return owner.getParam(name, inherited);
    }
}
