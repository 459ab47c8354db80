package unnamed;

/** The label of the chosen option (its first child's text), shown in the visible part of a Choice. */
final class ChoiceLabel {

    private final TextItem label = new TextItem();

    ChoiceLabel(Component option) {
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
