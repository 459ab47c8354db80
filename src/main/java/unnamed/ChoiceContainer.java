package unnamed;

/** The visible part of a Choice. */
final class ChoiceContainer extends Component {

    ChoiceContainer(Choice owner, String tag) {
        super(tag);
    }
}
