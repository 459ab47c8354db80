package unnamed;

/** The option group on the screen of a ChoiceScreen; an activated option is chosen. */
final class ChoiceRadioGroup extends RadioGroup {

    final ChoiceScreen owner;

    ChoiceRadioGroup(ChoiceScreen owner, String tag) {
        super(tag);
        this.owner = owner;
    }
}
