package unnamed;

/**
 * The screen listing the options of a Choice; Select activates the focused option (which
 * chooses it and returns), Cancel only returns.
 */
final class ChoiceScreenView extends ScreenView {

    private final Choice owner;

    ChoiceScreenView(Choice owner, String tag) {
        super(tag);
        this.owner = owner;
    }

    protected boolean handleCommand(ScreenMenuItem command, boolean cancel, boolean isKey) {
        Component option = getFocusHandler().getFocused();
        if (!cancel && option != null) {
            option.activate();
        }
        Choice.restoreSavedScreen(owner);
        return true;
    }
}
