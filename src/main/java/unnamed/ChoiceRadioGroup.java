package unnamed;

/** The option group on the screen of a ChoiceScreen. */
final class ChoiceRadioGroup extends RadioGroup {

    ChoiceRadioGroup(ChoiceScreen owner, String tag) {
        super(tag);
    }
}
