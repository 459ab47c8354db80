package unnamed;

/** The label of the chosen option (its first child's text), shown in the visible part of a ChoiceScreen. */
final class TitleLink {

    private final TextItem label = new TextItem();

    TitleLink(Component2 option) {
        Component2 text = option.getFirstChild();
        label.setText(text instanceof Component ? ((Component) text).getText() : null);
    }

    void attach(Component2 c) {
        c.addChild(label);
    }

    void detach(Component2 c) {
        label.removeFromParent();
    }
}
