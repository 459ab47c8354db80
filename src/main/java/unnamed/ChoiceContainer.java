package unnamed;

/** The visible part of a ChoiceScreen. */
final class ChoiceContainer extends Component {

    ChoiceContainer(ChoiceScreen owner, String tag) {
        super(tag);
    }
}
