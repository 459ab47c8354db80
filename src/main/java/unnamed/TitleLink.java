package unnamed;

/** The label of the chosen option (its first child's text), shown in the visible part of a ChoiceScreen. */
final class TitleLink {

    private final TextItem label = new TextItem();

    TitleLink(Component option) {
        Component text = option.getFirstChild();
        label.setText(text instanceof TextComponent ? ((TextComponent) text).getText() : null);
    }

    void attach(Component c) {
        c.addChild(label);
    }

    void detach(Component c) {
        label.removeFromParent();
    }
}
