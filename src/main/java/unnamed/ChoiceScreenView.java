package unnamed;

/**
 * The screen listing the options of a ChoiceScreen; Select activates the focused option (which
 * chooses it and returns), Cancel only returns.
 */
final class ChoiceScreenView extends ScreenView {

    private final ChoiceScreen owner;

    ChoiceScreenView(ChoiceScreen owner, String tag) {
        super(tag);
        this.owner = owner;
    }

    protected boolean handleCommand(MenuItem command, boolean cancel, boolean isKey) {
        Component option = getFocusHandler().getFocused();
        if (!cancel && option != null) {
            option.activate();
        }
        ChoiceScreen.restoreSavedScreen(owner);
        return true;
    }
}
