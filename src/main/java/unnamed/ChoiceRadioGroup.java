package unnamed;

/** The option group on the screen of a Choice; an activated option is chosen. */
final class ChoiceRadioGroup extends RadioGroup {

    final Choice owner;

    ChoiceRadioGroup(Choice owner, String tag) {
        super(tag);
        this.owner = owner;
    }
}
