package unnamed;

/** A plain container of option widgets. */
class RadioGroup extends Component {

    RadioGroup(String tag) {
        super(tag);
    }
}
