package unnamed;

/** Never set (ChoiceScreen.titleLink stays null). */
final class TitleLink {

    void detach(Component2 c) {
    }
}
