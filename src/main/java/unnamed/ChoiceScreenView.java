package unnamed;

/** The screen listing the options of a ChoiceScreen; Select and Cancel both return. */
final class ChoiceScreenView extends ScreenView {

    private final ChoiceScreen owner;

    ChoiceScreenView(ChoiceScreen owner, String tag) {
        super(tag);
        this.owner = owner;
    }

    protected boolean handleCommand(MenuItem command, boolean cancel, boolean isKey) {
        ChoiceScreen.restoreSavedScreen(owner);
        return true;
    }
}
